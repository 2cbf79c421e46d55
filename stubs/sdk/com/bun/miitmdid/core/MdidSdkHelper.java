// Stand-in for the MSA OAID SDK's entry. The app certificate MSA issues is the SDK's licence and
// stays in force: InitCert accepts an X.509 certificate only within its validity dates and issued
// for the app's package (its subject's CN is the package name), else false. Once one is accepted,
// InitSdk reads the device's id (ANDROID_ID here) and hands it to the listener; until then it
// returns 1008616.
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
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.security.auth.x500.X500Principal;

public class MdidSdkHelper {
    /** The application whose certificate was accepted: the SDK's state lives as long as its process. */
    private static Context certApp;

    public static boolean InitCert(Context context, String pem) {
        certApp = null;
        try {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.UTF_8)));
            cert.checkValidity();
            String subject = cert.getSubjectX500Principal().getName(X500Principal.RFC2253);
            if (!Arrays.asList(subject.split("(?<!\\\\),")).contains("CN=" + context.getPackageName())) {
                return false;
            }
            certApp = context.getApplicationContext();
            return true;
        } catch (CertificateException e) {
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
