/*
 * Drives the SDK through the static ClownFishSdk calls the game script makes. The results are
 * checked in three places: the local preferences read through pref, the test server's accounts and
 * sessions, and the lines sent back to the script. Each test makes a fresh user name so accounts
 * from earlier tests don't collide. Helpers find dialog views by resource name, fill and submit
 * the login form, and find the floating button among the attached window views. They also send it
 * touches given in screen coordinates. Each SDK call is followed by idle() before anything is
 * asserted.
 */
package com.lorsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.cocos.sdk.ClownFishSdk;
import com.lorsadex.game.sdk.ChituSDK;
import com.lorsadex.mobile.info.UserExtraDataManager;
import com.lorsadex.mobile.model.LoginBean;
import com.lorsadex.mobile.thirdSDK.ADCenter;
import com.lorsadex.mobile.thirdSDK.ADProxyAdapter;
import com.lorsadex.mobile.ui.floatView.FloatManager;
import com.lorsadex.mobile.utils.ResUtil;
import com.lorsadex.mobile.utils.ToolUtil;
import com.lorsadex.mobile.utils.json.GsonUtil;
import com.lorsadex.server.Account;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Login, logout, exit, role report and the floating button, as the script drives them. */
public class AccountTest extends SdkTestBase {

    private static String newUser() {
        // Keeps nanoTime modulo 10^9, so names are "u" plus up to nine digits; e.g. nanoTime
        // 12345678901234 gives u678901234.
        return "u" + System.nanoTime() % 1000000000L;
    }

    private int id(String name) {
        // Resolves a view id from its resource name through ResUtil against the test activity.
        return ResUtil.getId(activity, name);
    }

    private String loginMsg(Dialog dialog) {
        // The login dialog's message view, where each refused attempt shows its reason.
        return ((TextView) dialog.findViewById(id("chitu_login_msg"))).getText().toString();
    }

    private void submit(Dialog dialog, String user, String pw, String button) {
        ((EditText) dialog.findViewById(id("chitu_login_account"))).setText(user);
        ((EditText) dialog.findViewById(id("chitu_login_password"))).setText(pw);
        // The button argument names either the login or the register button. idle() runs
        // afterwards so the caller inspects the dialog after the click's work has run.
        dialog.findViewById(id(button)).performClick();
        idle();
    }

    /** The floating button (float_ll) while it is attached to a window, else null. */
    private View floatView() {
        // Scans every root view the window manager holds. A root that still contains float_ll but
        // has no parent is no longer attached, so only an attached one is returned.
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            View button = v.findViewById(id("float_ll"));
            if (button != null && v.getParent() != null) return button;
        }
        return null;
    }

    private void report(int type, String serverId, String roleId) {
        // Only the report type, server id and role id vary; the other role fields are fixed, and
        // roleReportIsKeptStoredAndSent reads the role name back.
        ClownFishSdk.onReport(type, serverId, "一区", "剑客", "12", roleId, "500", 1700000000, "g1", "公会",
                "2", "会长", 3000, 1, "p1", "男", 5);
        idle();
    }

    @Test
    public void registerLogsInThenLoginWithTheNewAccount() {
        final List<String> forwarded = new ArrayList<>();
        // Records each login payload handed to the proxy, one per successful login, so the count
        // and the uid can be checked.
        ADCenter.register(new ADProxyAdapter() {
            @Override
            public void onLogin(String loginBean) {
                forwarded.add(loginBean);
            }
        });
        String user = newUser();
        login(user, "pw123");
        Account account = server.state.accounts.get(user);
        assertEquals(account.uid, pref("uid"));
        assertEquals(user, pref("username"));
        assertEquals(user, pref("last_username"));
        // The session id stored locally must map to this same account on the test server.
        assertEquals(account, server.state.sessions.get(pref("session_id")));
        assertEquals(account.uid, GsonUtil.getInstance().toModel(forwarded.get(0), LoginBean.class).getUser().getUid());
        // The last line sent to the script must be a result with code 4.
        assertTrue(scriptLines().get(scriptLines().size() - 1).startsWith("ClownFishSdk.onResult(4,"));
        assertTrue(floatView() != null);

        // After logout and a new login call, the dialog is prefilled with the user name, which
        // comes from last_username; the logout test shows logout leaves that key alone.
        ClownFishSdk.onLogout();
        idle();
        ClownFishSdk.onLogin();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(user, ((EditText) dialog.findViewById(id("chitu_login_account"))).getText().toString());
        submit(dialog, user, "pw123", "chitu_login_btn");
        assertFalse(dialog.isShowing());
        assertEquals(account, server.state.sessions.get(pref("session_id")));
        // Two payloads: one from the registering login and one from this login.
        assertEquals(2, forwarded.size());
    }

    @Test
    public void emptyFieldsWrongPasswordAndTakenNameAreRefusedInTheDialog() {
        String user = newUser();
        login(user, "right");
        ClownFishSdk.onLogout();
        idle();
        ClownFishSdk.onLogin();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each refusal keeps the dialog open and puts its reason in chitu_login_msg. The empty
        // case uses a string resource, and the next three use the server's texts for a wrong
        // password, a taken name and an unknown name.
        submit(dialog, "", "", "chitu_login_btn");
        assertEquals(activity.getString(ResUtil.getStringId(activity, "chitu_str_enter_account_password")), loginMsg(dialog));
        submit(dialog, user, "wrong", "chitu_login_btn");
        assertEquals("密码错误", loginMsg(dialog));
        submit(dialog, user, "other", "chitu_register_btn");
        assertEquals("账号已被注册", loginMsg(dialog));
        submit(dialog, newUser(), "x", "chitu_login_btn");
        assertEquals("账号不存在", loginMsg(dialog));
        assertTrue(dialog.isShowing());
        // None of the refused attempts stored a session, and the logout before them left it empty.
        assertEquals("", pref("session_id"));
    }

    @Test
    public void logoutClearsTheSessionAndHidesTheButton() {
        String user = newUser();
        login(user, "pw");
        // A type-3 report first, so game_sid and role_id are set and logout has them to clear.
        report(3, "s1", "r1");
        ClownFishSdk.onLogout();
        idle();
        for (String key : new String[]{"session_id", "uid", "username", "game_sid", "role_id"}) {
            assertEquals(key, "", pref(key));
        }
        assertNull(floatView());
        assertFalse(ChituSDK.getInstance().isEnterGame());
        // Logout tells the script code 8 together with the user name.
        assertTrue(scriptLines().contains("ClownFishSdk.onResult(8,'" + user + "')"));
    }

    @Test
    public void exitAsksAndOnlyConfirmFinishes() {
        ClownFishSdk.onExit();
        idle();
        // The negative button must neither finish the activity nor send code 10; only the positive
        // button does both.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        assertFalse(scriptLines().contains("ClownFishSdk.onResult(10,'exit')"));
        ClownFishSdk.onExit();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(scriptLines().contains("ClownFishSdk.onResult(10,'exit')"));
    }

    @Test
    public void roleReportIsKeptStoredAndSent() throws Exception {
        String user = newUser();
        login(user, "pw");
        report(2, "s7", "r70");
        // A type-2 report reaches the server but does not mark the game as entered. A type-3
        // report does, and it also saves its server and role ids locally.
        assertFalse(ChituSDK.getInstance().isEnterGame());
        report(3, "s8", "r80");
        assertTrue(ChituSDK.getInstance().isEnterGame());
        assertEquals("剑客", UserExtraDataManager.getInstance().getChituUserExtraData().getRoleName());
        assertEquals("s8", pref("game_sid"));
        assertEquals("r80", pref("role_id"));
        // Both reports reach the server in order, each kept as JSON with the SDK's field names.
        List<JSONObject> reports = server.state.accounts.get(user).reports;
        assertEquals(2, reports.size());
        assertEquals("r80", reports.get(1).getString("roleID"));
        assertEquals(3, reports.get(1).getInt("dataType"));
    }

    private int openEntry(View fv, String entry) {
        // Clicks the button only while the right-hand menu is hidden, because choosing an entry
        // hides the menu again (see the GONE check after account). Returns the pos extra of the
        // started activity, or -1 when no activity started.
        if (fv.findViewById(id("chitu_right_menu")).getVisibility() != View.VISIBLE) fv.performClick();
        fv.findViewById(id("chitu_right_" + entry)).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? -1 : started.getIntExtra("pos", -1);
    }

    private WindowManager.LayoutParams window(View v) {
        // The button's root view carries the WindowManager params, whose x and y are the window's
        // screen position.
        return (WindowManager.LayoutParams) v.getRootView().getLayoutParams();
    }

    /** A touch at a screen point; the view sees it relative to its window. */
    private void touch(View v, int action, float rawX, float rawY) {
        // obtain sets both the raw and the local position to the screen point. offsetLocation then
        // shifts only the local one by the window origin; e.g. rawX 5 with the window at x 0 stays
        // local 5, and getRawX stays 5 either way.
        MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        event.offsetLocation(-window(v).x, -window(v).y);
        v.dispatchTouchEvent(event);
    }

    @Test
    public void floatingMenuOpensEachTabAndADragSnapsToTheNearerEdge() {
        login(newUser(), "pw");
        View fv = floatView();
        fv.performClick();
        assertEquals(View.VISIBLE, fv.findViewById(id("chitu_right_menu")).getVisibility());
        // The entries map to pos 0, 1, 2, 3 and 5. get_gift starts nothing and shows a toast until
        // a type-3 report enters the game; after that it opens pos 4.
        assertEquals(0, openEntry(fv, "account"));
        assertEquals(View.GONE, fv.findViewById(id("chitu_right_menu")).getVisibility());
        assertEquals(1, openEntry(fv, "gift_bag"));
        assertEquals(2, openEntry(fv, "service"));
        assertEquals(3, openEntry(fv, "share_game"));
        assertEquals(5, openEntry(fv, "get_strategy"));
        assertEquals(-1, openEntry(fv, "get_gift"));
        assertEquals(activity.getString(ResUtil.getStringId(activity, "chitu_please_enter_game")), ShadowToast.getTextOfLatestToast());
        report(3, "s1", "r1");
        assertEquals(4, openEntry(fv, "get_gift"));

        // The drag goes from x 5 to 70% of the width and 50 px down. It is released past the
        // middle, so after the 400 ms settle the window sits at x = width and keeps the 50 px
        // move.
        int width = ToolUtil.getWidth(activity), y = window(fv).y;
        touch(fv, MotionEvent.ACTION_DOWN, 5, y + 10);
        touch(fv, MotionEvent.ACTION_MOVE, width * 0.7f, y + 60);
        touch(fv, MotionEvent.ACTION_UP, width * 0.7f, y + 60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(width, window(fv).x);
        assertEquals(y + 50, window(fv).y);
        // With the button now on the right edge, a tap without a move opens the left-hand menu
        // instead.
        touch(fv, MotionEvent.ACTION_DOWN, width + 10, y + 60);
        touch(fv, MotionEvent.ACTION_UP, width + 10, y + 60);
        assertEquals(View.VISIBLE, fv.findViewById(id("chitu_left_menu")).getVisibility());
    }
}
