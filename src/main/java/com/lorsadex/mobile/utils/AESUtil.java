/*
 * Encrypts and decrypts strings with AES in CBC mode and PKCS5 padding, using the class key and an
 * iv passed by the caller; ciphertext is Base64 without line breaks, and plaintext is UTF-8.
 */
package com.lorsadex.mobile.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with the SDK's key; the iv travels in the request url. Text is Base64.
 */
public class AESUtil {
    private static final String KEY = "lorsadexsdk350ky";

    /**
     * Any failure, such as a bad iv, bad Base64 or bad padding, becomes an unchecked
     * IllegalStateException.
     */
    public static String encrypt(String plain, String iv) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String base64, String iv) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, iv).doFinal(Base64.decode(base64, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The iv's UTF-8 bytes must be exactly 16 long, the AES block size, or init throws.
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
