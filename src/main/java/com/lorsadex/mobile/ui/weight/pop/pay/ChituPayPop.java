/*
 * Shows a full-screen popup whose WebView hosts the payment page, with a PayPresenter doing the
 * payment logic. The constructor creates the presenter, which calls setPresenter back, so the
 * presenter field is set before init uses it. init configures the WebView and its JavaScript
 * bridge, hands wallet-scheme URLs to the presenter, and sets a dismiss listener that asks for an
 * order query. It then starts the payment, which comes back through postUrl. finishActivity tears
 * down the WebView and dismisses on the UI thread.
 */
package com.lorsadex.mobile.ui.weight.pop.pay;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.lorsadex.game.sdk.ChituPayParams;
import com.lorsadex.mobile.SDKConfig;
import com.lorsadex.mobile.ui.activity.pay.ChituJSInterface;
import com.lorsadex.mobile.ui.weight.pop.BasePopupWindow;
import com.lorsadex.mobile.utils.LogUtil;
import com.lorsadex.mobile.utils.ResUtil;
import com.lorsadex.mobile.utils.ToastUtil;

public class ChituPayPop extends BasePopupWindow implements PayContract.View {
    private ChituPayParams payParams;
    private WebView webView;
    private PayContract.Presenter presenter;
    /**
     * Points to the most recently constructed popup; it is set at the end of the constructor and
     * cleared in finishActivity.
     */
    public static ChituPayPop chituPayPop;

    public ChituPayPop(Activity context, ChituPayParams params) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        payParams = params;
        // The PayPresenter constructor calls setPresenter(this), so this line must stay before
        // init, which dereferences presenter.
        new PayPresenter(this);
        init();
        chituPayPop = this;
    }

    private void init() {
        // A clickable root consumes touches that fall outside child views.
        getPopupWindowView().setClickable(true);
        webView = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "webview"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setDomStorageEnabled(true);

        // The cast relies on getContext() returning the Activity passed to the constructor.
        new ChituJSInterface((Activity) getContext(), webView, presenter);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.i("shouldOverrideUrlLoading = " + url);
                if (presenter.jumpPay(url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // On dismissal the presenter queries the order, but queryOrderid only does so when the
        // presenter's type is 3.
        this.mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtil.i("popupwindow关闭了");
                presenter.queryOrderid();

            }
        });
        // Called last so the WebView, its client and the dismiss listener are ready before the
        // POST is issued.
        presenter.pay(payParams);
    }


    @Override
    public View onCreatePopupView() {
        return LayoutInflater.from(getContext()).inflate(ResUtil.getLayoutId(getContext(), "chitu_fragment_pay_webview"), null);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public void finishActivity() {
        LogUtil.i("finishActivity");
        if (mPopupWindow!=null){
            mPopupWindow.setIntercept(false);
        }
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check lets repeated calls skip teardown of an already destroyed
                // WebView.
                if (webView != null) {
                    webView.clearHistory();
                    webView.clearCache(true);
                    webView.destroy();
                    webView = null;
                }
                dismiss();
            }
        });
        // Cleared right away, before the posted runnable has run.
        chituPayPop = null;
    }

    @Override
    public void postUrl(String url, byte[] bytes) {
        LogUtil.i("webView:1111");
        // bytes form the POST body, here the AES-encrypted request built by the presenter.
        webView.postUrl(url, bytes);
    }

    @Override

    public void showToast(String msg) {
        LogUtil.e("toast=======");
        ToastUtil.showToast(getContext(), msg);
    }

    @Override
    public void setPresenter(PayContract.Presenter presenter) {
        this.presenter = presenter;
        // The presenter is also registered with SDKConfig so code outside this popup can reach it.
        SDKConfig.setPresenter(presenter);
    }


}
