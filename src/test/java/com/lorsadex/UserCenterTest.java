/*
 * Drives UserCenterActivity after logging in a fresh user. The floating menu's jumpUserCenter
 * records an intent on the game activity, and open builds the user center from that intent.
 * Helpers find views by resource name through ResUtil, then click and idle so that posted work and
 * server replies settle before the assertions. The tests cover binding a phone with an SMS code
 * read from the server's console output, the real-name forms in the user center and in the wheel
 * pop, pager positions when a tab is hidden, the share tab, and the service web dialog with its
 * Back handling and script bridges. State is checked both in server.state.accounts and in shared
 * preferences.
 */
package com.lorsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cocos.sdk.ClownFishSdk;
import com.lorsadex.mobile.ui.ChituSDKUI;
import com.lorsadex.mobile.ui.CommonFragmentDialog;
import com.lorsadex.mobile.ui.activity.pay.ChituJSInterface;
import com.lorsadex.mobile.ui.activity.bindphone.BindPhoneFragment;
import com.lorsadex.mobile.ui.activity.giftbag.GiftBagFragment;
import com.lorsadex.mobile.ui.activity.realname.RealNameFragment;
import com.lorsadex.mobile.ui.activity.redbag.RedBagFragment;
import com.lorsadex.mobile.ui.activity.share.ShareFragment2;
import com.lorsadex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.lorsadex.mobile.ui.kf53.JSAndroid;
import com.lorsadex.mobile.ui.weight.pop.ChituRealNamePop;
import com.lorsadex.mobile.utils.ResUtil;
import com.lorsadex.mobile.utils.sp.SpHelperUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** User center with its bind phone and real name forms. */
public class UserCenterTest extends SdkTestBase {
    /**
     * Set by open; the view helpers below search it.
     */
    protected UserCenterActivity uc;

    protected String newUser() {
        // The remainder keeps at most eight digits, so nanoTime 123456789012 gives u56789012; each
        // test therefore registers a fresh name rather than one already taken.
        String user = "u" + System.nanoTime() % 100000000;
        login(user, "pw123456");
        return user;
    }

    /** The floating menu's call; the started activity is built from the recorded intent. */
    protected void open(int pos) {
        // jumpUserCenter only records an intent on the game activity. Building UserCenterActivity
        // from that intent passes its extras, so open(4) starts on page 4.
        ChituSDKUI.getInstance().jumpUserCenter(pos);
        uc = Robolectric.buildActivity(UserCenterActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
    }

    protected View v(String id) {
        // Searches only the user center's own window; views in pops and dialogs are looked up
        // through their own roots below.
        return uc.findViewById(ResUtil.getId(uc, id));
    }

    /**
     * The TextView cast also covers the EditText fields.
     */
    protected void type(String id, String text) {
        ((TextView) v(id)).setText(text);
    }

    protected void click(String id) {
        v(id).performClick();
        // Idles so that the click's posted work and any server reply land before the caller
        // asserts.
        idle();
    }

    protected ViewPager pager() {
        return (ViewPager) v("user_center_viewpager");
    }

    protected Fragment page(int i) {
        // Calls the adapter's getItem directly. The tests rely on it returning the fragment the
        // pager shows, which the red bag test checks by comparing web views.
        return ((android.support.v4.app.FragmentPagerAdapter) pager().getAdapter()).getItem(i);
    }

    /** Asks for a code; the stand-in's log is its SMS gateway. */
    protected String sendCode() {
        // System.out is swapped only around the click, because SdkServer logs the code it sends
        // there; finally restores it even if the click throws.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            click("send_code_tv");
        } finally {
            System.setOut(old);
        }
        // Takes the six digits after "code ", so a log line "code 482913" yields 482913; the
        // assertion prints the captured output when no code is found.
        Matcher m = Pattern.compile("code (\\d{6})").matcher(out.toString());
        assertTrue(out.toString(), m.find());
        return m.group(1);
    }

    @Test
    public void accountFormsAndGiftBridge() throws Exception {
        String user = newUser();
        open(0);
        assertEquals(0, pager().getCurrentItem());
        // Before binding, the phone row reads 未绑定 (not bound).
        assertEquals("未绑定", ((TextView) v("phone_tv")).getText().toString());
        click("bind_phone_ll");
        // The bind form replaces the base layout in contentFrame, and the base layout stays hidden
        // while the form is up.
        assertEquals(View.GONE, v("user_center_base_layout").getVisibility());
        assertTrue(uc.getSupportFragmentManager().findFragmentById(ResUtil.getId(uc, "contentFrame")) instanceof BindPhoneFragment);
        click("submit_tv");
        // An empty submit is refused on the device with a toast asking for the phone number; no
        // request is needed.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type("phone_et", "13800138000");
        type("code_et", sendCode());
        click("submit_tv");
        // The bound phone is checked in shared preferences and in the server's account alike.
        assertEquals("13800138000", SpHelperUtil.getInstance(uc).get("bind_phone", ""));
        assertEquals("13800138000", server.state.accounts.get(user).bindPhone);
        // Success returns to the base layout, and the phone row is refreshed.
        assertEquals(View.VISIBLE, v("user_center_base_layout").getVisibility());
        assertEquals("13800138000", ((TextView) v("phone_tv")).getText().toString());

        click("user_center_gift_layout");
        assertEquals(1, pager().getCurrentItem());
        GiftBagFragment gift = (GiftBagFragment) page(1);
        String session = SpHelperUtil.getInstance(uc).get("session_id", "");
        // The gift URL carries game_id 350 and the login's session id. AccountActions makes
        // session ids from UUIDs, so URL encoding leaves them unchanged.
        assertEquals("http://127.0.0.1:18350/game_gift/card/list/game_id/350?session_id=" + java.net.URLEncoder.encode(session, "utf-8"),
                shadowOf(gift.getWebView()).getLastLoadedUrl());
        // Calls the bridge method the gift page would call, which opens the real-name form in
        // contentFrame.
        gift.bindRealName();
        idle();
        assertTrue(uc.getSupportFragmentManager().findFragmentById(ResUtil.getId(uc, "contentFrame")) instanceof RealNameFragment);
        type("name_et", "张三");
        // An 18-character number ending in X, which this form accepts, unlike the five-digit one
        // in the pop test.
        type("id_card_et", "11010519491231002X");
        click("submit_tv");
        assertEquals("11010519491231002X", server.state.accounts.get(user).idCard);
        assertEquals(View.VISIBLE, v("user_center_base_layout").getVisibility());
        click("user_center_mine_layout");
        // Back on the mine page, the real-name row reads 已实名 (verified).
        assertEquals("已实名", ((TextView) v("real_name_tv")).getText().toString());

        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // copy takes JSON with a text field; GIFT42 goes to the clipboard and a success toast
        // shows.
        gift.copy("{\"text\":\"GIFT42\"}");
        assertEquals("GIFT42", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The reset makes the null check below see only toasts from the empty copy.
        ShadowToast.reset();
        // An empty text copies nothing and shows no toast, so GIFT42 stays on the clipboard.
        gift.copy("{\"text\":\"\"}");
        assertNull(ShadowToast.getLatestToast());
        assertEquals("GIFT42", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void hiddenTabKeepsPagesAlignedAndRedBagCarriesIds() {
        String user = newUser();
        // The report's values come back in the red bag URL: server id s9, server name "server 9",
        // role name hero, level 12 and role id r7.
        ClownFishSdk.onReport(3, "s9", "server 9", "hero", "12", "r7", "0", 0, "", "", "", "", 0, 0, "", "", 1);
        idle();
        // An empty strategy_url hides the strategy tab.
        SpHelperUtil.getInstance(activity).put("strategy_url", "");
        open(4);
        assertEquals(View.GONE, v("user_center_strategy_layout").getVisibility());
        // With that tab hidden, the adapter holds 6 pages and tab clicks still land on their own
        // pages: the red bag at 4 and the share page at 5. The share test, which leaves
        // strategy_url alone, finds the share page at 6.
        assertEquals(6, pager().getAdapter().getCount());
        assertEquals(4, pager().getCurrentItem());
        RedBagFragment redBag = (RedBagFragment) page(4);
        // The activity's web view is the red bag page's, the one on screen.
        assertTrue(uc.getWebView() == redBag.getWebView());
        String url = shadowOf(redBag.getWebView()).getLastLoadedUrl();
        // uid and username come from the login; the remaining values come from the report.
        assertTrue(url, url.startsWith("http://127.0.0.1:18350/red_bag/index?sid=s9&role_id=r7&uid="));
        assertTrue(url, url.contains("&username=" + user + "&") && url.endsWith("&game_id=350&role_name=hero&sname=server 9&server_id=s9&level=12"));
        click("user_center_new_share_layout");
        assertEquals(5, pager().getCurrentItem());
        assertTrue(page(5) instanceof ShareFragment2);
    }

    @Test
    public void wrongCodeIsRefusedAndBackLeavesAfterTheSubPage() {
        newUser();
        open(0);
        click("bind_phone_ll");
        type("phone_et", "13900139000");
        String code = sendCode();
        // Picks a code sure to differ from the one sent: 111111 when 000000 was sent, otherwise
        // 000000.
        type("code_et", code.equals("000000") ? "111111" : "000000");
        click("submit_tv");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // Nothing is stored after the refusal.
        assertEquals("", SpHelperUtil.getInstance(uc).get("bind_phone", ""));
        // Back closes the sub page; the next Back leaves the user center.
        uc.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, v("user_center_base_layout").getVisibility());
        assertTrue(!uc.isFinishing());
        uc.onBackPressed();
        // finish sets the flag at once, so no idle is needed before the check.
        assertTrue(uc.isFinishing());
    }

    @Test
    public void wheelRealNamePopTellsEmptyAndRefusesInvalid() {
        String user = newUser();
        ChituRealNamePop pop = new ChituRealNamePop(activity);
        // Anchored on the game's decor view. Lookups go through the pop's own view, because v only
        // searches the user center.
        pop.showPopupWindow(activity.getWindow().getDecorView());
        View form = pop.getPopupWindowView();
        View submit = form.findViewById(ResUtil.getId(activity, "submit_tv"));
        submit.performClick();
        idle();
        // With an empty form, the real name is asked for first.
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(ResUtil.getId(activity, "name_et"))).setText("李四");
        ((TextView) form.findViewById(ResUtil.getId(activity, "id_card_et"))).setText("12345");
        submit.performClick();
        idle();
        // A five-digit ID number is refused with a toast saying the name or ID is wrong, and the
        // pop stays open.
        assertEquals("姓名或身份证号不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
        ((TextView) form.findViewById(ResUtil.getId(activity, "id_card_et"))).setText("110105194912310021");
        submit.performClick();
        idle();
        // An 18-digit number is accepted: it is saved in preferences and on the server, and the
        // pop closes.
        assertEquals("110105194912310021", SpHelperUtil.getInstance(activity).get("id_card", ""));
        assertEquals("110105194912310021", server.state.accounts.get(user).idCard);
        assertTrue(!shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void shareTabSharesOrCopiesDownloadUrl() {
        // The share tab needs no login.
        open(6);
        String url = "http://127.0.0.1:18350/download/game.apk";
        View share = page(6).getView().findViewById(ResUtil.getId(uc, "copy_address_tv"));
        // With no app resolving a text/plain send, the click copies the download URL.
        share.performClick();
        ClipboardManager cm = (ClipboardManager) uc.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.chat";
        app.activityInfo.name = "Share";
        // Once an app resolves the send intent, the same click starts it with the URL as
        // EXTRA_TEXT instead of copying.
        shadowOf(uc.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
        share.performClick();
        assertEquals(url, shadowOf(uc).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void serviceOpensWebDialogWithBridgeAndHistoryAndSavesWeChatPicture() {
        open(2);
        click("online_ll");
        // The service dialog is found by the tag the user center shows it under.
        CommonFragmentDialog dialog = (CommonFragmentDialog) uc.getSupportFragmentManager().findFragmentByTag("");
        WebView web = dialogWeb(dialog);
        assertEquals("http://127.0.0.1:18350/kf53/chat", shadowOf(web).getLastLoadedUrl());
        // the page and two links followed in it
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:18350/kf53/chat");
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:18350/kf53/a");
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:18350/kf53/b");
        // Three entries leave two steps back: the first two Back presses go back (counts 1 and
        // then 2), and the third, with no history left, closes the dialog.
        pressBack(dialog);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        pressBack(dialog);
        pressBack(dialog);
        assertEquals(2, shadowOf(web).getGoBackInvocations());
        assertTrue(!dialog.isAdded());
        click("online_ll");
        dialog = (CommonFragmentDialog) uc.getSupportFragmentManager().findFragmentByTag("");
        ((JSAndroid) shadowOf(dialogWeb(dialog)).getJavascriptInterface("Android")).close();
        idle();
        assertTrue(!dialog.isAdded());

        // Opened directly, with a URL and a title, under tag t; this dialog exposes
        // ChituJSInterface as swl350.
        CommonFragmentDialog.newInstance("http://127.0.0.1:18350/kf53/page", "公告").show(uc.getSupportFragmentManager(), "t");
        idle();
        dialog = (CommonFragmentDialog) uc.getSupportFragmentManager().findFragmentByTag("t");
        assertTrue(shadowOf(dialogWeb(dialog)).getJavascriptInterface("swl350") instanceof ChituJSInterface);
        assertEquals("http://127.0.0.1:18350/kf53/page", shadowOf(dialogWeb(dialog)).getLastLoadedUrl());

        // WeChat: saving asks the storage permissions on the user center, whose answer saves the picture.
        click("wechat_ll");
        PopupWindow pop = shadowOf(uc.getApplication()).getLatestPopupWindow();
        // right_title_tv in the pop starts the save, which first asks for the storage permissions.
        pop.getContentView().findViewById(ResUtil.getId(uc, "right_title_tv")).performClick();
        // Request code 2 is the one answerPermissions answers.
        assertEquals(2, shadowOf(uc).getLastRequestedPermission().requestCode);
        // Granting first makes the permission checks that follow the answer pass.
        shadowOf(uc.getApplication()).grantPermissions(STORAGE);
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // The picture is written to this media URI, and the registered stream captures its bytes.
        shadowOf(uc.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), picture);
        // Both results are 0, which means granted.
        answerPermissions(uc, 0, 0);
        idle();
        assertEquals(uc.getString(ResUtil.getStringId(uc, "chitu_str_save_success")), ShadowToast.getTextOfLatestToast());
        // A PNG file begins with 0x89 followed by the ASCII letters PNG, so bytes 1 to 3 show that
        // a PNG was written.
        assertEquals("PNG", new String(picture.toByteArray(), 1, 3, java.nio.charset.StandardCharsets.US_ASCII));
        // The pop closes once the picture is saved.
        assertTrue(!pop.isShowing());
    }

    private WebView dialogWeb(CommonFragmentDialog dialog) {
        // The web view is the second child of title_ll.
        return (WebView) ((ViewGroup) dialog.getView().findViewById(ResUtil.getId(uc, "title_ll"))).getChildAt(1);
    }

    private void pressBack(CommonFragmentDialog dialog) {
        // Back is sent as a press and then a release, because a Dialog acts on Back when a tracked
        // press is released.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }
}
