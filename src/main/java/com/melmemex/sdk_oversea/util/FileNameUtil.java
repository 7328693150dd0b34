package com.melmemex.sdk_oversea.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests (request signatures) and the cache file name derived from a URL.
 */
public final class FileNameUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private FileNameUtil() {
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes of text.
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The file name under which the content of name (usually a URL) is cached.
     */
    public static String toFileName(String name) {
        return md5(name);
    }
}
