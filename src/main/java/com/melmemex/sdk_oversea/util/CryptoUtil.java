package com.melmemex.sdk_oversea.util;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) encryption of account names and passwords.
 */
public final class CryptoUtil {

    private CryptoUtil() {
    }

    /**
     * Encrypts the UTF-8 bytes of text with the UTF-8 bytes of key (16 characters, AES-128).
     */
    public static byte[] encrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return cipher.doFinal(text.getBytes("UTF-8"));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
