/*
 * Logs in with a chosen paid total on the test server and builds the user center on its lottery
 * tab (pos 3). It then clicks the share fragment's copy_address_tv and keeps the dialog that opens
 * as the wheel. All later lookups search that dialog by resource name. The first test follows one
 * spin through the real-name and phone forms, the prize, the records list, the channel choice and
 * the WeChat popup with its save. The second rebuilds the activity in landscape, and the server
 * refuses the spin.
 */
package com.lorsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorsadex.mobile.ui.activity.share.ShareFragment;
import com.lorsadex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.lorsadex.mobile.utils.ResUtil;
import com.lorsadex.mobile.utils.sp.SpHelperUtil;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Lucky wheel and the WeChat official account popup, from the user center's lottery tab. */
public class LuckyWheelTest extends SdkTestBase {
    /**
     * Set by openWheel; v() searches this dialog, so openWheel must run before any lookup.
     */
    private Dialog wheel;

    /** Logs in with a paid total, opens the lottery tab (rebuilt by the system, if asked) and its wheel. */
    private void openWheel(String user, double paid, boolean recreate) {
        login(user, "pw123456");
        // The paid total is set before the user center is built, so the wheel shows it; 6.5
        // appears as 累计充值:6.5 with one spin left.
        server.state.accounts.get(user).paid = paid;
        ActivityController<UserCenterActivity> controller = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(activity, UserCenterActivity.class).putExtra("pos", 3)).setup();
        if (recreate) {
            // recreate() goes through the destroy and rebuild that a configuration change causes,
            // so the fragment clicked below is the rebuilt one.
            controller.recreate();
        }
        UserCenterActivity uc = controller.get();
        idle();
        for (Object f : uc.getSupportFragmentManager().getFragments()) {
            // Only a ShareFragment gets the click; other fragments in the manager are skipped.
            if (f instanceof ShareFragment) ((ShareFragment) f).getView().findViewById(ResUtil.getId(uc, "copy_address_tv")).performClick();
        }
        idle();
        // The wheel is taken as the latest dialog shown, so no other dialog may open between the
        // click and this line.
        wheel = ShadowDialog.getLatestDialog();
    }

    private <T extends View> T v(String id) {
        // Generic so each caller gets the view type it assigns to without a cast; a wrong type
        // fails with ClassCastException at that assignment.
        return wheel.findViewById(ResUtil.getId(activity, id));
    }

    private String text(String id) {
        return ((TextView) v(id)).getText().toString();
    }

    private void put(String key, String value) {
        // Writes straight into the SDK's preferences, so the wheel's next checks see the value
        // without a form being filled in.
        SpHelperUtil.getInstance(RuntimeEnvironment.getApplication()).put(key, value);
    }

    private PopupWindow latestPop() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void spinShowsPrizeAndRecordsOpenWeChatPopupThatSaves() throws Exception {
        openWheel("wheel_a", 6.5, false);
        assertEquals("累计充值:6.5", text("tv_pay"));
        assertEquals("已抽取0次\n剩余抽取1次", text("tv_count"));

        // Without real name, then without a phone, the start button shows their forms.
        v("img_start").performClick();
        // With no id_card stored, the start button opens the id card form. With id_card but no
        // bind_phone, it opens the phone form. No spin animation starts while either is missing.
        assertNotNull(latestPop().getContentView().findViewById(ResUtil.getId(activity, "id_card_et")));
        put("id_card", "110101199001011234");
        v("img_start").performClick();
        assertNotNull(latestPop().getContentView().findViewById(ResUtil.getId(activity, "phone_et")));
        assertNull(v("fl_circle").getAnimation());
        put("bind_phone", "13800000000");

        v("img_start").performClick();
        idle();
        // The animation is kept so later checks can tell whether a new spin replaced it.
        Animation end = v("fl_circle").getAnimation();
        // Four seconds of main looper time let the spin run out and the result panel show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, v("rl_table_winning").getVisibility());
        String prize = text("tv_winning_prize");
        JSONArray prizes = server.state.settings.getJSONArray("spin_prizes_list");
        // Looks up the angle listed for the shown prize in the server settings; -1 would mean the
        // prize isn't in the list.
        int angle = -1;
        for (int i = 0; i < prizes.length(); i++) {
            if (prizes.getJSONObject(i).getString("prize").equals(prize)) angle = prizes.getJSONObject(i).getInt("angle");
        }
        assertTrue(prize, angle >= 0);
        // The spin ends at two full turns plus 360 minus the prize angle; e.g. angle 90 gives 990
        // degrees. mToDegrees is read by reflection because the animation offers no getter for it.
        assertEquals(360 - angle + 720, (float) ReflectionHelpers.getField(end, "mToDegrees"), 0.01);
        // The redeem code is the text after the 兑换码: prefix, and it is checked against the
        // clipboard later.
        String code = text("tv_winning_code").substring("兑换码:".length());
        assertEquals("已抽取1次\n剩余抽取0次", text("tv_count"));

        // None left: nothing starts.
        v("img_start").performClick();
        idle();
        // Still the same animation object: with no spins left, no new one was set.
        assertSame(end, v("fl_circle").getAnimation());

        // The records: the prize, not redeemed, opens the channels that are set.
        TextView records = v("img_spin");
        ((Spanned) records.getText()).getSpans(0, records.length(), ClickableSpan.class)[0].onClick(records);
        idle();
        ListView list = v("listView");
        assertEquals(View.VISIBLE, v("ll_record").getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(prize, ((TextView) row.findViewById(ResUtil.getId(activity, "tv_item_prize"))).getText().toString());
        // Clicking the unredeemed prize row opens the channel choice, with the online and QQ rows
        // shown.
        list.performItemClick(row, 0, 0);
        assertEquals(View.VISIBLE, v("ll_pick_channel").getVisibility());
        assertEquals(View.VISIBLE, v("ll_online").getVisibility());
        assertEquals(View.VISIBLE, v("ll_qq").getVisibility());

        // WeChat: the code is copied, the popup shows the QR picture and the account name.
        v("ll_wechat").performClick();
        idle();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Choosing WeChat copies the redeem code to the clipboard.
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
        View pop = latestPop().getContentView();
        assertEquals("chitu_game", ((TextView) pop.findViewById(ResUtil.getId(activity, "wechat_tv"))).getText().toString());
        assertNotNull(((ImageView) pop.findViewById(ResUtil.getId(activity, "wechat_iv"))).getDrawable());

        // Saving asks the storage permissions first; a denial saves nothing and keeps the popup.
        pop.findViewById(ResUtil.getId(activity, "right_title_tv")).performClick();
        // The save asks with request code 2; answering with two -1 results (PERMISSION_DENIED)
        // denies it.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        answerPermissions(activity, -1, -1);
        assertTrue(latestPop().isShowing());
        pop.findViewById(ResUtil.getId(activity, "right_title_tv")).performClick();
        // The second try grants the permissions in the shadow application and then answers with 0
        // (PERMISSION_GRANTED).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Robolectric has no media provider: the saved picture is handed to this stream.
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // The stream is registered before the grant answer that starts the save, so it receives
        // the written bytes.
        shadowOf(pop.getContext().getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), picture);
        answerPermissions(activity, 0, 0);
        idle();
        assertEquals(activity.getString(ResUtil.getStringId(activity, "chitu_str_save_success")), ShadowToast.getTextOfLatestToast());
        // Bytes 1 to 3 of every PNG file are the ASCII letters PNG, so the saved data is a PNG
        // image.
        assertEquals("PNG", new String(picture.toByteArray(), 1, 3, StandardCharsets.US_ASCII));
        // A successful save closes the popup.
        assertTrue(!latestPop().isShowing());
    }

    @Test
    @Config(qualifiers = "land")
    public void serverRefusesASpinNoLongerPaidFor() {
        // After a configuration change the rebuilt lottery tab still opens the wheel.
        openWheel("wheel_b", 6, true);
        put("id_card", "110101199001011234");
        put("bind_phone", "13800000000");
        assertEquals("已抽取0次\n剩余抽取1次", text("tv_count"));
        // The paid total drops to zero only after the count showed one spin left, so the client
        // still starts the spin and only the server refuses it.
        server.state.accounts.get("wheel_b").paid = 0;
        v("img_start").performClick();
        idle();
        // The spin starts before the reply arrives. After it, the refusal is shown as a toast, the
        // animation is cleared and no prize panel appears.
        assertNotNull(v("fl_circle").getAnimation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("抽奖次数已用完，充值可获得抽奖次数", ShadowToast.getTextOfLatestToast());
        assertNull(v("fl_circle").getAnimation());
        assertEquals(View.GONE, v("rl_table_winning").getVisibility());
    }
}
