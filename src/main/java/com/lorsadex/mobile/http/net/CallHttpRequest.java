/*
 * Sends one encrypted POST per call. A fresh 16-character iv is appended to the base url as a
 * query parameter, and the same iv goes to AESUtil.encrypt for the body, so the url and the body
 * always share the iv. The reply is read whole as UTF-8 and wrapped with its status; for 400 and
 * above that is the error body. Any exception becomes status -1 with the exception text, so
 * callers get a result instead of a throw.
 */
package com.lorsadex.mobile.http.net;

import com.lorsadex.mobile.http.Processor.HttpCallResult;
import com.lorsadex.mobile.utils.AESUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * Posts an encrypted request. Each request gets a fresh iv, carried in its url.
 */
public class CallHttpRequest {
    private static final String IV_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom random = new SecureRandom();

    /**
     * Returns {url carrying the iv, iv}.
     */
    public static String[] getIvUrl(String baseUrl) {
        StringBuilder iv = new StringBuilder();
        // Each character is drawn on its own from the 62-character set, so the random index runs
        // from 0 to 61.
        for (int i = 0; i < 16; i++) {
            iv.append(IV_CHARS.charAt(random.nextInt(IV_CHARS.length())));
        }
        // post reads element 0 as the url and element 1 as the bare iv, so this order must stay.
        return new String[]{baseUrl + "?iv=" + iv, iv.toString()};
    }

    public static HttpCallResult post(String baseUrl, String reqmsg) {
        String[] ivUrl = getIvUrl(baseUrl);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(ivUrl[0]).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(AESUtil.encrypt(reqmsg, ivUrl[1]).getBytes(StandardCharsets.UTF_8));
            }
            int state = conn.getResponseCode();
            // For codes of 400 and above, HttpURLConnection's getInputStream throws. The error
            // stream may be null when there is no body, which the null check below covers.
            InputStream in = state < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                in.close();
            }
            return new HttpCallResult(state, body.toString("UTF-8"));
        } catch (Exception e) {
            // -1 marks a failure with no HTTP status, for example a connect or read timeout after
            // 10 seconds.
            return new HttpCallResult(-1, e.toString());
        }
    }
}
