// Stand-in for the MSA OAID SDK's entry: accepts an X.509 app certificate, then reads the device's
// id (ANDROID_ID here) and hands it to the listener.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

public class MdidSdkHelper {
    /** The application whose certificate was accepted: the SDK's state lives as long as its process. */
    private static Context certApp;

    public static boolean InitCert(Context context, String pem) {
        try {
            CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.UTF_8)));
            certApp = context.getApplicationContext();
            return true;
        } catch (CertificateException e) {
            certApp = null;
            return false;
        }
    }

    public static int InitSdk(Context context, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID,
                              boolean isGetUDID, IIdentifierListener listener) {
        if (certApp != context.getApplicationContext()) {
            return 1008616;
        }
        final String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            return 1008612;
        }
        listener.onSupport(new IdSupplier() {
            @Override
            public String getOAID() {
                return id;
            }

            @Override
            public boolean isSupported() {
                return true;
            }
        });
        return 1008610;
    }
}
