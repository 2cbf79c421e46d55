package com.lorsadex;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import com.lorsadex.mobile.utils.sp.SpHelperUtil;

import org.junit.Before;
import org.junit.Test;

public class OaidTest extends SdkTestBase {
    private static final String DEVICE_ID = "5f3a9c0e21b74d68";

    @Before
    public void setDeviceId() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    @Test
    public void agreedStartStoresTheDeviceIdAsOaid() {
        assertEquals("", pref("OAID"));
        launch(true);
        assertEquals(DEVICE_ID, pref("OAID"));
    }

    @Test
    public void refusedStartReadsNoId() {
        SpHelperUtil.getInstance(activity).put("is_agree", false);
        launch(false);
        assertEquals("", pref("OAID"));
    }
}
