/*
 * Asks the MSA OAID SDK for the device's OAID and passes the result to an AppIdsUpdater callback
 * as a JSON string. The constructor loads the native library, so an instance must exist before
 * getDeviceIds runs. getDeviceIds applies a certificate stored in shared preferences once it has
 * succeeded, then starts the SDK with this object as its listener. Depending on the return code,
 * it either reports a fresh IdSupplierImpl straight to onSupport or leaves the result to the
 * listener. onSupport turns any supplier into the JSON and hands it to the callback.
 */
package com.lorsadex.mobile.thirdSDK.oaid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.lorsadex.mobile.utils.sp.SpHelperUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class MiitHelper implements IIdentifierListener {
    private String TAG = "350SDK==================";
    private AppIdsUpdater _listener;
    public final String ASSET_FILE_NAME_CERT = "chitu.cert.pem";
    /**
     * Becomes true only when InitCert succeeds; while it is false, every getDeviceIds call reads
     * the stored certificate and tries again.
     */
    private boolean isCertInit = false;
    String data = "-----BEGIN CERTIFICATE-----\n" +
            "MIIFjzCCA3egAwIBAgICP2YwDQYJKoZIhvcNAQELBQAwgYAxCzAJBgNVBAYTAkNO\n" +
            "MRAwDgYDVQQIDAdCZWlqaW5nMQwwCgYDVQQKDANNU0ExETAPBgNVBAsMCE9BSURf\n" +
            "U0RLMR4wHAYDVQQDDBVjb20uYnVuLm1paXRtZGlkLnNpZ24xHjAcBgkqhkiG9w0B\n" +
            "CQEWD21zYUBjYWljdC5hYy5jbjAeFw0yMzAxMjkxNjU5NTlaFw0yNDAxMzAxNjU5\n" +
            "NTlaMIGBMQswCQYDVQQGEwJDTjEQMA4GA1UECAwHQmVpamluZzEQMA4GA1UEBwwH\n" +
            "QmVpamluZzEPMA0GA1UECgwGZ3pqdDAxMRcwFQYDVQQDDA5jb20ubXl0dDEuY3Ro\n" +
            "eTEkMCIGCSqGSIb3DQEJARYVbW9uc3RlckBjaGl0dWh1eXUuY29tMIICIjANBgkq\n" +
            "hkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAshgvU9xluAUrL51Tam/Ph5Z4yQEL0z3e\n" +
            "x9d5tX/eOblLFGGDGmmbiAmI2+Knn2VMkIMsQVE2HwTk6RO3HHXDaGYAqdOUU54N\n" +
            "9M75HOKY2sCSJDXiAtjRpTe0arjuCmv9Oi0rquTfm3y+/BNDMGQIp6MUrMH/8jWO\n" +
            "UdSydm9yOwZ1u61Um+ymwdEOM+SpridOIT1ZewbUnX1Z750VUwQ0Zv3DIMrqRJfg\n" +
            "ghlvB1Ho8zx3R3h0Sta8e37sECPuY4DJg2ETV2Q+AJidLwpbq0EeWrzdsTrsQfB2\n" +
            "7QfpUIrbDZ0Ar2GNV6eLOxbX5k+icwzUP/70YF8WKzmlRX6GP7oKzvkn2bano/pn\n" +
            "SkdyoDmgAO+bfM3CXzOlhq2zyZd8R3Nm4Q+JBsEZEwHBye1kDiK1s/OQjwnyKGIf\n" +
            "J2ZQZbAjWpiSYej5dpwLZp3zLQ7mGSaP9kCuifyhbcsLGCHpFOn4kbCWmrpwX+bA\n" +
            "/SMW7yXEUQfh0QrMkimBIPM+15YfdHx4pn1IE9BreOP6Pp8z4ewqvQMunVrTMWBc\n" +
            "e/GdXqWqTiXVDaWViBE/MEB64iZmydfE5YnRkQFvOZFtpGtnK+LuhHevCUGvpzfp\n" +
            "G0tHQ3rrzgRjrIqqgsuWngNKM/PB0VliIGtNjy02WxLOD3WKzcx1giEo55N+CqcM\n" +
            "MWCVJ+mactcCAwEAAaMQMA4wDAYDVR0TAQH/BAIwADANBgkqhkiG9w0BAQsFAAOC\n" +
            "AgEALVItPCi+y+oTiDVp74++sZfZkjLKMcZrRxWbGxeGpCnOvq56WENwlzWWSZyb\n" +
            "rlSS1j9s6iLPKFVpfX2hP0HI/ekaf708gn7Rj3s44fsEkqDLJ+RtJsm7to42It8n\n" +
            "wmL9H2Lk77GQclw8kqH+weVl9ttxssOSZEIaEb6bwvOSqyS6zB9vHUzvItXeCaIb\n" +
            "tAptCtxxX0iUS2C2mvSO53yn37V9FxOyxlXS17IX1bZ7gIJhKhg+F/rA6kYIT0bP\n" +
            "4AqX8K0KsxvoBvVt0ErBJxvYCPM45K50jHBQGSYcWL9TPOY9K+suY8cLai8ekKHR\n" +
            "iJlQCIS6MIoI+LoQD1pIpImBaVwJpyvnGrhz5ee2RnXk8uylxI4s6Wj9OYGHNjb6\n" +
            "c5Oq2QPzW/QaTIAgHl1NyxDfsBsGds5uj+Lfw7NHQKPLY7iMKWIEOMtnGnNxmJln\n" +
            "FuGG5aONQEhTT1vzzC37H4Iz370DKvD2KU8POzJyNR80ZDcat2VIhX0HpY5qbw95\n" +
            "gaacMqoegnMWm9m/uXegvwaaZKZxNNmct2bJwWF+B6+/5LGp5WUCt59MrQW7MxW3\n" +
            "UBv/vK/qlJadMmtqFYt//74e4nTUF3dUzxox1uX8esT57fVDyAZjw91Vardjxh3f\n" +
            "A4FHWLX0EP4qWIMG+aztv8q0h2sV4hmfEC5qtPQs6jtpplo=\n" +
            "-----END CERTIFICATE-----";
    /**
     * The native library is loaded before any MdidSdkHelper call can run; a null callback is
     * allowed because onSupport checks it before use.
     */
    public MiitHelper(AppIdsUpdater callback) {
        System.loadLibrary("msaoaidsec");
        Log.w(TAG, " oaid version2.5.0");
        _listener = callback;
    }

    public void getDeviceIds(Context cxt) {
        if (!isCertInit) {
            // The certificate comes from the "oaid_cert" preference with an empty default; when it
            // is empty, InitCert is never called, isCertInit stays false and the failure is
            // logged.
            String cert = SpHelperUtil.getInstance(cxt).get("oaid_cert", "");
            Log.w(TAG,cert);
            if (!TextUtils.isEmpty(cert)) {
                isCertInit = MdidSdkHelper.InitCert(cxt, cert);
            }
            if (!isCertInit) {
                Log.w(TAG, " getDeviceIds: cert init failed");
            }
        }

        Log.w(TAG, " InitSdk");
        // This object is registered as the SDK's listener, so onSupport can be reached from the
        // SDK as well as from the branches below; the returned code picks the branch.
        int errCode = MdidSdkHelper.InitSdk(cxt, true, true, false, false, this);
        Log.w(TAG, " InitSdk code:" + errCode);
        IdSupplierImpl _supplier = new IdSupplierImpl();
        // On failure codes an empty supplier is reported so the callback still fires
        if (errCode == 1008616) {
            Log.w(TAG, " cert not init or check not pass");
            onSupport(_supplier);
            return;
        }
        if (errCode == 1008612) {
            Log.w(TAG, " device not supported");
            onSupport(_supplier);
            return;
        }
        if (errCode == 1008613) {
            Log.w(TAG, " failed to load config file");
            onSupport(_supplier);
            return;
        }
        if (errCode == 1008611) {
            Log.w(TAG, " manufacturer not supported");
            onSupport(_supplier);
            return;
        }
        // This branch and the 1008610 branch return without calling onSupport, so the callback
        // fires only if the SDK later invokes the listener given to InitSdk.
        if (errCode == 1008614) {
            Log.w(TAG, " result delay (async)");
            return;
        }
        if (errCode == 1008615) {
            Log.w(TAG, " sdk call error");
            onSupport(_supplier);
            return;
        }
        if (errCode == 1008610) {
            Log.w(TAG, " result ok (sync)");
            return;
        }
        // Codes not matched above are only logged; onSupport is not called for them here.
        Log.w(TAG, " getDeviceIds: unknown code: " + errCode);
    }

    /**
     * Builds e.g. {"support":true,"OAID":"abc"} from a supplier with OAID "abc". If getOAID
     * returns null, org.json's put drops the key, so "OAID" is missing. A null supplier, or an
     * exception from the getters or the JSON, ends without calling the listener.
     */
    @Override
    public void onSupport(IdSupplier _supplier) {
        Log.w(TAG, " onSupport:");
        if (_supplier == null) {
            return;
        }
        try {
            String oaid = _supplier.getOAID();
            boolean isSupported = _supplier.isSupported();
            Log.w(TAG, " =======================onSupport oaid:" + oaid);
            JSONObject idsJson = new JSONObject();
            idsJson.put("support", isSupported);
            idsJson.put("OAID", oaid);
            if (_listener != null) {
                _listener.OnIdsAvalid(idsJson.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Appends '\n' after every line, including the last, so the lines "A" and "B" become "A\nB\n";
     * an IOException from opening or reading gives "".
     */
    public String loadPemFromAssetFile(Context cxt, String assetFileName) {
        try {
            InputStream in = cxt.getAssets().open(assetFileName);
            // Read the asset line by line, keeping line breaks.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (IOException ex) {
            Log.w(TAG, " loadPemFromAssetFile failed");
            return "";
        }
    }

    /**
     * Receives the id result as a JSON string with "support" and "OAID".
     */
    public interface AppIdsUpdater {
        /**
         * The argument is the whole JSON string built in onSupport, not the bare OAID.
         */
        void OnIdsAvalid(String oaid);
    }
}
