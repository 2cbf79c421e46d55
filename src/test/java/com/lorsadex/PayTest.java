/*
 * Runs a payment end to end. The script's pay call opens the pay popup, and the request its
 * WebView logged is sent again over HTTP to the test server, which returns the real page and order
 * cookie. Links found in that page are then passed to the WebView client. Tests run in name order
 * because analytics forwarding turns on after the first completed pay, and later tests count its
 * log lines. Each test checks the server order, local preferences and database rows, AppLog lines
 * and the script's result lines.
 */
package com.lorsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.bytedance.applog.AppLog;
import com.cocos.game.AppActivity;
import com.cocos.sdk.ClownFishSdk;
import com.lorsadex.mobile.dababases.SdkDbHelper;
import com.lorsadex.mobile.service.PayResultWebSocketService;
import com.lorsadex.mobile.ui.activity.pay.ChituJSInterface;
import com.lorsadex.mobile.ui.weight.pop.pay.ChituPayPop;
import com.lorsadex.mobile.utils.ResUtil;
import com.lorsadex.mobile.utils.sp.SpHelperUtil;
import com.lorsadex.server.PayActions;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Pay and analytics forwarding. Ordered: the first pay switches AppLog on. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PayTest extends SdkTestBase {
    /**
     * Set by openPayPage, so every test calls it before using them.
     */
    private WebView webView;
    private String page, orderId;

    /** The script's pay call; the page is posted as the WebView would post it, its cookie set. */
    private void openPayPage(String user) throws Exception {
        login(user, "pw123456");
        ClownFishSdk.onPay("scene1", 1, 60, "gem", "6", "p1", "60 gems", "desc", "r1", "lv9", 3, "s1", "server 1", "ext");
        idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ChituSDK");
        String url = null, body = null;
        for (ShadowLog.LogItem item : logs) {
            // The first "webView:http…" line gives the URL after the 8-character "webView:"
            // prefix, and the next "webView:" line after it is the posted body.
            if (item.msg.startsWith("webView:http")) url = item.msg.substring(8);
            else if (url != null && body == null && item.msg.startsWith("webView:")) body = item.msg.substring(8);
        }
        // The request is sent by hand with the logged body, so the page and cookie come from the
        // test server without a WebView network stack.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        page = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The cookie is stored in CookieManager under the page URL, where the WebView would keep
        // it, and the order id is parsed out of the same header.
        CookieManager.getInstance().setCookie(url, c.getHeaderField("Set-Cookie"));
        Matcher m = Pattern.compile("order_id=(\\w+)").matcher(c.getHeaderField("Set-Cookie"));
        assertTrue(m.find());
        orderId = m.group(1);
        // The WebView is taken from the pay popup's view, so the popup must still be open here.
        webView = ChituPayPop.chituPayPop.getPopupWindowView().findViewById(ResUtil.getId(activity, "webview"));
    }

    private boolean followLink(String scheme) {
        // Takes the first href with the given scheme from the page and hands it to the WebView
        // client; true means the client handled the URL itself.
        Matcher m = Pattern.compile("href=\"(" + scheme + "://[^\"]+)\"").matcher(page);
        assertTrue(m.find());
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, m.group(1));
    }

    private void await(BooleanSupplier done) {
        // Idles up to 100 rounds until the condition holds, then asserts it, so a wait that never
        // ends fails instead of hanging.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) idle();
        assertTrue(done.getAsBoolean());
    }

    private long appLog(String word) {
        return ShadowLog.getLogsForTag(AppLog.TAG).stream().filter(l -> l.msg.contains(word)).count();
    }

    @Test
    public void a_payWithAlipayAbsentThenPaid() throws Exception {
        openPayPage("payer1");
        JSONObject order = PayActions.orders.get(orderId);
        assertEquals("payer1", order.getString("username"));
        assertEquals("6", order.getString("price"));
        assertEquals("60 gems", order.getString("product_name"));
        assertEquals("s1", order.getString("server_id"));
        assertEquals("r1", order.getString("role_id"));

        // With no Alipay app present, a tip toast shows, yet the order id is saved and the pay
        // result socket service is started.
        assertTrue(followLink("alipays"));
        assertEquals(activity.getString(ResUtil.getStringId(activity, "chitu_str_you_have_not_installed_alipay")),
                ShadowToast.getTextOfLatestToast());
        assertEquals(orderId, pref("order_id"));
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(PayResultWebSocketService.class.getName(), started.getComponent().getClassName());
        assertTrue(ChituPayPop.chituPayPop != null);

        // The service is built by hand from the captured intent, because Robolectric only records
        // started services and does not run them.
        Robolectric.buildService(PayResultWebSocketService.class, started).create().startCommand(0, 1);
        await(() -> ShadowLog.getLogsForTag("ChituSDK").stream().anyMatch(l -> l.msg.startsWith("pay result socket open")));
        // The order is marked paid only after the socket reports open, so the client is listening
        // when the server changes the order.
        PayActions.markPaid(orderId);
        await(() -> order.has("report"));

        // After payment the popup is gone and a type-1 report reached the server. One recharge row
        // exists, and the amount and count are stored; price "6" is stored as 6.0.
        assertNull(ChituPayPop.chituPayPop);
        assertEquals("1", order.getJSONObject("report").getString("type"));
        assertEquals(1, DatabaseUtils.queryNumEntries(SdkDbHelper.getInstance(activity).getReadableDatabase(),
                "recharge", "order_id = ?", new String[]{orderId}));
        assertEquals("6.0", pref("pay_amount"));
        assertEquals("1", pref("pay_times"));
        assertTrue(SpHelperUtil.getInstance(activity).get("channel_callback", false));
        // One analytics init, one purchase event, and one successful purchase of 6.
        assertEquals(1, appLog("init appId=350001"));
        assertEquals(1, appLog("onEventPurchase"));
        assertEquals(1, appLog("true 6"));
        assertTrue(scriptLines().contains("ClownFishSdk.onResult(48,'pay complete')"));
    }

    @Test
    public void b_closeUnpaidOrderReportsCancelAndFailOnce() throws Exception {
        openPayPage("payer2");
        assertTrue(followLink("alipays"));
        ((ChituJSInterface) shadowOf(webView).getJavascriptInterface("swl350")).closePage();
        // Waits for both the popup to close and the purchase event, since they may not arrive in
        // the same idle round.
        await(() -> ChituPayPop.chituPayPop == null && appLog("onEventPurchase") > 0);
        idle();
        assertTrue(scriptLines().contains("ClownFishSdk.onResult(33,'pay  cancel')"));
        assertEquals(1, appLog("onEventPurchase"));
        // The failed purchase is logged once as false 0. No report reaches the server, and
        // pay_times stays empty.
        assertEquals(1, appLog("false 0"));
        assertFalse(PayActions.orders.get(orderId).has("report"));
        assertEquals("", pref("pay_times"));
    }

    @Test
    public void c_weChatAbsentShowsTipAndClosesView() throws Exception {
        openPayPage("payer3");
        assertTrue(followLink("weixin"));
        idle();
        assertEquals(activity.getString(ResUtil.getStringId(activity, "chitu_str_you_have_not_installed_weChat")),
                ShadowToast.getTextOfLatestToast());
        assertNull(ChituPayPop.chituPayPop);
        // Besides the tip and the closed popup, the weixin link is still started as an activity.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("weixin://"));
    }

    @Test
    public void d_analyticsForwardLoginAndLifecycle() {
        // Set directly, so forwarding is on no matter which tests ran before.
        SpHelperUtil.getInstance(activity).put("channel_callback", true);
        // The game's AppActivity is built and used from here on, so its pause below is the one
        // checked.
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        activity = app.get();
        idle();
        login("tracked1", "pw123456");
        // The analytics user id is set to the uid that login stored in preferences.
        assertEquals(1, appLog("setUserUniqueID " + pref("uid")));
        app.pause();
        assertTrue(ShadowLog.getLogsForTag("ChituSDK").stream().anyMatch(l -> l.msg.startsWith("ChituTeaAgent:  onPause")));
    }
}
