/*
 * Drives a payment: pay(params) builds the request, encrypts it and has the view POST it to the
 * page. When the page navigates to a wallet scheme, jumpPay saves the order id from the WebView's
 * cookies, starts the result service and opens the wallet app. The shared type field records how
 * the view was left: 2 closes it, and 3 keeps it open until a later dismissal triggers a query.
 * tosubData asks the server for the order result on a new thread and closes the view. On success
 * it also updates local totals and sends reports, gated so an order is reported only while its
 * saved record still exists.
 */
package com.lorsadex.mobile.ui.weight.pop.pay;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.lorsadex.game.sdk.ChituPayParams;
import com.lorsadex.game.sdk.ChituSDK;
import com.lorsadex.mobile.constant.URLConstant;
import com.lorsadex.mobile.dababases.RechargeTable;
import com.lorsadex.mobile.http.HttpUtils;
import com.lorsadex.mobile.http.Processor.HttpCallResult;
import com.lorsadex.mobile.http.ReqMsgUtil;
import com.lorsadex.mobile.http.net.CallHttpRequest;
import com.lorsadex.mobile.http.net.HttpApi;
import com.lorsadex.mobile.model.QueryOrderBean;
import com.lorsadex.mobile.service.PayResultWebSocketService;
import com.lorsadex.mobile.thirdSDK.ADCenter;
import com.lorsadex.mobile.utils.AESUtil;
import com.lorsadex.mobile.utils.IsInstallApp;
import com.lorsadex.mobile.utils.LogUtil;
import com.lorsadex.mobile.utils.PayUtils;
import com.lorsadex.mobile.utils.ResUtil;
import com.lorsadex.mobile.utils.json.GsonUtil;
import com.lorsadex.mobile.utils.sp.SpHelperUtil;

import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayPresenter implements PayContract.Presenter {

    private PayContract.View view;
    /**
     * Set to false when Alipay is missing; nothing in this class sets it back to true, so every
     * later wallet launch takes type 3.
     */
    private boolean isInstallZFB = true;
    /**
     * 1 initially, 2 after a launch with Alipay installed, 3 when it is missing; dissmiss closes
     * the view for 1 or 2.
     */
    int type = 1;
    /**
     * Last order id taken from a cookie, used by putCookie to skip saving the same id twice in a
     * row.
     */
    String recordOrderId = "";
    /**
     * Set by pay(params) to the posted URL so putCookie can read the WebView cookies for that
     * page.
     */
    private String url;
    private HttpApi httpApi = new HttpApi();


    public PayPresenter(PayContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public boolean jumpPay(String url) {
        // A null url or any exception during the launch, including from startActivity, lands in
        // the catch and returns false, so the WebView then handles the URL itself.
        try {
            if (url.startsWith("alipays://")) {
                //如果没有安装支付宝，给用户提示
                LogUtil.i("pay 1");
                // A missing Alipay shows a toast but still attempts the launch; only isInstallZFB
                // changes.
                if (!IsInstallApp.checkAliPayInstalled(view.getContext())) {
                    LogUtil.i("pay2");
                    String tip = ChituSDK.getInstance().getContext().getString(ResUtil.getStringId(ChituSDK.getInstance().getContext(), "chitu_str_you_have_not_installed_alipay"));
                    view.showToast(tip);
                    isInstallZFB = false;
                }
                LogUtil.i("pay 3");
                pay(url);
                return true;
            }
            // The WeChat branch leaves isInstallZFB as it is, so the type chosen in pay(String)
            // follows the last Alipay check.
            if (url.startsWith("weixin://")) {
                //如果没有安装微信，给用户提示
                if (!IsInstallApp.isWeixinAvilible(view.getContext())) {
                    String tip = view.getContext().getString(ResUtil.getStringId(view.getContext(), "chitu_str_you_have_not_installed_weChat"));
                    view.showToast(tip);

                }
                pay(url);
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }


    @Override
    public void dissmiss(int type) {
        this.type = type;
        if (type == 1 || type == 2) {
            view.finishActivity();
        }
    }

    @Override
    public int getStatus() {
        return type;
    }

    @Override
    public void pay(ChituPayParams params) {

        // Element 0 is the target URL and element 1 is the second argument to AESUtil.encrypt.
        String[] urlAndIv = CallHttpRequest.getIvUrl(URLConstant.BASE_URL);
        // Falls back to "" when no user name has been stored.
        String username = SpHelperUtil.getInstance(view.getContext()).get("last_username", "");
        String reqmsg = ReqMsgUtil.getInstance().pay(username, params.getPrice(), params.getExtension(), params.getServerId(), params.getRoleName(), params.getProductName(), params.getRoleId());

        LogUtil.i("webView:sb" + reqmsg);
        LogUtil.i("webView:" + urlAndIv[0]);
        String parms = AESUtil.encrypt(reqmsg, urlAndIv[1]);
        LogUtil.i("webView:" + parms);
        url = urlAndIv[0];

        // getBytes uses the platform default charset, which is UTF-8 on Android.
        view.postUrl(urlAndIv[0], parms.getBytes());

    }

    @Override
    public void queryOrderid() {
        LogUtil.i("type:" + type);
        // Types 1 and 2 were already handled when the view closed after launch; only a view kept
        // open (type 3) queries when it is later dismissed.
        if (type == 3)
            tosubData();
    }


    @Override
    public void queryOrderid_backToPayView() {
        tosubData();
    }

    private void pay(String url) {
        // Runs first so order_id is saved in preferences before the app is opened and before any
        // query reads it.
        putCookie();
        //获取支付结果
        PayResultWebSocketService.start(ChituSDK.getInstance().getContext());
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (isInstallZFB) {
            dissmiss(2);
        } else {
            //未安装支付宝时不关闭页面
            dissmiss(3);
        }
        view.getContext().startActivity(intent);
        // Reported as soon as the wallet app is opened; the real outcome comes only from the later
        // order query.
        ChituSDK.getInstance().onResult(ChituSDK.CODE_PAY_COMPLETE, "pay complete");
    }


    @Override
    public void onBackPressed() {
        LogUtil.i("页面关闭，需要查询订单");
        tosubData();
        ChituSDK.getInstance().onResult(ChituSDK.CODE_PAY_CANCEL, "pay  cancel");
    }

    private void tosubData() {
        // Read from preferences as written by putCookie; "" when no order has been captured.
        String orderid = SpHelperUtil.getInstance(ChituSDK.getInstance().getApplication()).get("order_id", "");
        new Thread(new Runnable() {
            @Override
            public void run() {

                HttpCallResult payResult = httpApi.payResult(orderid);
                // Both branches close the view, but only an HTTP 200 response is parsed and acted
                // on.
                if (payResult.getState() == HttpURLConnection.HTTP_OK) {

                    view.finishActivity();
                    try {
                        LogUtil.i("chituPay Result()" + payResult.getResult());
                        QueryOrderBean queryOrderBean = GsonUtil.getInstance().toModel(payResult.getResult(), QueryOrderBean.class);
                        if (queryOrderBean != null) {
                            // An unparsable callback_amount throws into the outer catch, skipping
                            // every step below.
                            float amount = Float.parseFloat(queryOrderBean.getCallback_amount());

                            if (queryOrderBean.getResult().equals("1")) {
                                try {
                                    // The "channel_callback" flag makes initComplete and
                                    // onRegister run only the first time a successful payment is
                                    // seen.
                                    boolean isOpen =  SpHelperUtil.getInstance(ChituSDK.getInstance().getContext()).get("channel_callback", false);
                                    LogUtil.i("isOpen = "+isOpen);
                                    if (!isOpen) {
                                        SpHelperUtil.getInstance(ChituSDK.getInstance().getContext()).put("channel_callback", true);
                                        ADCenter.initComplete();
                                        ADCenter.onRegister(SpHelperUtil.getInstance(ChituSDK.getInstance().getContext()).get("uid", ""), "mobile", true);

                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }


                                // Local bookkeeping has its own catch so a failure here does not
                                // stop the reporting below.
                                try {
                                    RechargeTable.getInstance(ChituSDK.getInstance().getContext()).add(queryOrderBean.getUsername(), queryOrderBean.getAmount(), queryOrderBean.getOrderId());
                                    SpHelperUtil preferencesUtils = SpHelperUtil.getInstance(ChituSDK.getInstance().getApplication());
                                    // Totals are kept as strings: a stored "6.0" plus amount "30"
                                    // is saved as "36.0", and pay_times "0" becomes "1".
                                    float pay_amount = Float.parseFloat(preferencesUtils.get("pay_amount", "0"));
                                    float money = Float.parseFloat(queryOrderBean.getAmount());
                                    money += pay_amount;
                                    preferencesUtils.put("pay_amount", String.valueOf(money));
                                    int pay_times = Integer.parseInt(preferencesUtils.get("pay_times", "0"));
                                    preferencesUtils.put("pay_times", String.valueOf(pay_times + 1));
                                } catch (Exception e) {
                                }
                                // Success reporting only happens when the callback amount is above
                                // zero.
                                if (amount > 0) {
                                    boolean isFirstPay = queryOrderBean.getFirstPay();
                                    // The report runs only when deleteOrderInfo returns true; it
                                    // pairs with PayUtils.saveData in putCookie for the same order
                                    // id.
                                    if (PayUtils.deleteOrderInfo(ChituSDK.getInstance().getContext(), queryOrderBean.getOrderId())) {
                                        ADCenter.onPay(queryOrderBean.getOrderId(), amount, true, isFirstPay);

                                        // Posted with no callbacks, so the report's response is
                                        // not examined.
                                        HttpUtils.getInstance().post(URLConstant.BASE_URL, ReqMsgUtil.getInstance().paySuccessReport(queryOrderBean.getOrderId(), queryOrderBean.getAmount(), queryOrderBean.getCallback_amount(), 1), null, null);
                                        LogUtil.i("chituPay 金额大于0，且返回结果为1，进行成功上报。orderid:" + queryOrderBean.getOrderId() + ";amount:" + amount);
                                    } else {
                                        LogUtil.i("chituPay 订单不存在，说明已经进行过 成功上报");
                                    }

                                }

                            } else {
                                // Failure is reported under the same deleteOrderInfo gate, passing
                                // false for both success and first payment.
                                if (PayUtils.deleteOrderInfo(ChituSDK.getInstance().getContext(), queryOrderBean.getOrderId())) {
                                    ADCenter.onPay(queryOrderBean.getOrderId(), amount, false, false);
                                    LogUtil.i("金额未知，且返回结果不为1，进行失败上报");
                                } else {
                                    LogUtil.i("订单不存在，说明已经进行过 失败上报");
                                }

                            }


                        }


                    } catch (Exception e) {
                    }


                } else {
                    // A non-200 reply closes the view without touching local records.
                    view.finishActivity();
                    LogUtil.i("payResult.getState():" + payResult.getState() + " payResult.getResult():" + payResult.getResult());
                }
            }
        }).start();
    }

    @Override
    public void putCookie() {
        try {
            // getCookie returns null when the WebView holds no cookies for this URL; the split
            // below then throws and the catch skips everything.
            String cookies = CookieManager.getInstance().getCookie(this.url);
            LogUtil.i("putCookie的cookies:" + cookies);
            String[] arrayCookies = cookies.split(";");
            // A default handler that is not a java.net.CookieManager, or is null, makes this
            // method fail into the catch.
            java.net.CookieManager cookieManager = (java.net.CookieManager) CookieHandler.getDefault();
            // The WebView cookies are stored under BASE_URL in the process-wide handler, so
            // java.net connections to that host send them.
            URI uri = new URI(URLConstant.BASE_URL);
            Map<String, List<String>> headers = new HashMap<>();
            List<String> values = new ArrayList<>();
            for (String cookie : arrayCookies) {
                if (TextUtils.isEmpty(cookie)){
                    continue;
                }
                values.add(cookie);
                if (cookie.contains("order_id=")){
                    // For example, " order_id=abc" becomes "abc" after the prefix is removed and
                    // the result is trimmed.
                    String orderId = cookie.replaceAll("order_id=","").trim();
                    // A repeat of the last recorded id is not saved again, though the cookie
                    // itself was already added to values above.
                    if (!recordOrderId.isEmpty()){
                        if (recordOrderId.equals(orderId)){
                            LogUtil.i("重复的order_id:"+cookie);
                            continue;
                        }
                    }
                    LogUtil.i("------------------str:"+cookie);
                    LogUtil.i("保存支付id 1");
                    recordOrderId = orderId;
                    // Preferences keep the id for tosubData, and saveData adds the local record
                    // that deleteOrderInfo later removes.
                    SpHelperUtil.getInstance(ChituSDK.getInstance().getApplication()).put("order_id", orderId);
                    long orderResult = PayUtils.saveData(ChituSDK.getInstance().getContext(),orderId);
                    LogUtil.i("putCookie cookies =  "+cookie.replaceAll("order_id=","")+"；数据插入insert="+orderResult);
                }
            }
            // Every non-empty piece becomes a Set-Cookie value for BASE_URL.
            headers.put("Set-Cookie", values);
            cookieManager.put(uri, headers);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
