/*
 * Sets a fixed Android ID and clears the log before each start, then reads back what MiitHelper
 * logged under its tag and the stored OAID values. An agreed start logs the init code and the
 * licence failure. A certificate stored in oaid_cert is also refused. A start without agreement
 * logs nothing. No case stores an OAID.
 */
package com.lorsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.lorsadex.mobile.thirdSDK.oaid.MiitHelper;
import com.lorsadex.mobile.utils.sp.SpHelperUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** OAID: the MSA licence check stays in force, and no certificate passes it here. */
public class OaidTest extends SdkTestBase {
    private static final String DEVICE_ID = "5f3a9c0e21b74d68";

    @Before
    public void setDeviceId() {
        // Set before each launch so the SDK reads the same Android ID in every test.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        ShadowLog.clear();
    }

    /** What MiitHelper logged. */
    private List<String> oaidLog() {
        List<String> lines = new ArrayList<>();
        // The tag has to match MiitHelper's tag exactly, including every trailing '='.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("350SDK==================")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void agreedStartEndsAtTheLicenceCheckAndStoresNoOaid() {
        launch(true);
        assertEquals("", pref("oaid_cert"));
        List<String> log = oaidLog();
        assertTrue(log.toString(), log.contains(" InitSdk code:1008616") && log.contains(" cert not init or check not pass"));
        assertTrue(log.contains(" =======================onSupport oaid:"));
        assertEquals("", pref("OAID"));
    }

    @Test
    public void firstCommitsOwnCertificateIsRefused() {
        // expired 2024-01-30 and issued for another package
        String cert = ReflectionHelpers.getField(new MiitHelper(null), "data");
        SpHelperUtil.getInstance(activity).put("oaid_cert", cert);
        launch(true);
        List<String> log = oaidLog();
        assertTrue(log.toString(), log.contains(cert) && log.contains(" getDeviceIds: cert init failed"));
        assertTrue(log.contains(" cert not init or check not pass"));
        assertEquals("", pref("OAID"));
    }

    @Test
    public void refusedStartReadsNoId() {
        SpHelperUtil.getInstance(activity).put("is_agree", false);
        launch(false);
        // With is_agree false, nothing is logged under the tag at all.
        assertEquals("[]", oaidLog().toString());
        assertEquals("", pref("OAID"));
    }
}
