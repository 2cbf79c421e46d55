/*
 * Checks two starts. On the first, consent agreed in startApp lets the init store the server's
 * settings and report success to the script. A refused consent is asked again on the next launch,
 * and the OAID stays unread.
 */
package com.lorsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorsadex.mobile.utils.sp.SpHelperUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartAndInitTest extends SdkTestBase {

    @Test
    public void firstStartAsksConsentThenInitStoresSettingsAndTellsTheScript() {
        // startApp agreed to the consent, so the flag is already true here.
        assertTrue(SpHelperUtil.getInstance(activity).get("is_agree", false));
        assertEquals("http://127.0.0.1:18350/img/icon.png", pref("icon_url"));
        assertEquals("http://127.0.0.1:18350/red_bag/index", pref("red_bag_url"));
        assertTrue(pref("spin_prizes").endsWith("wheel.png"));
        assertTrue(scriptLines().contains("ClownFishSdk.onResult(1,'init success')"));
    }

    @Test
    public void refusedConsentIsAskedAgainAndLeavesOaidUnread() {
        SpHelperUtil sp = SpHelperUtil.getInstance(RuntimeEnvironment.getApplication());
        // Clearing the flag makes the next launch a first start again; emptying OAID shows whether
        // anything is read after a refusal.
        sp.put("is_agree", false);
        sp.put("OAID", "");
        launch(false);
        assertFalse(sp.get("is_agree", false));
        assertEquals("", pref("OAID"));
        // The init still runs; the next start asks again.
        assertEquals(2, java.util.Collections.frequency(scriptLines(), "ClownFishSdk.onResult(1,'init success')"));
        launch(true);
        // Each launch that asks for consent adds a shown dialog, so there are at least two: the
        // refused one and this one.
        assertTrue(ShadowAlertDialog.getShownDialogs().size() >= 2);
        assertTrue(sp.get("is_agree", false));
    }
}
