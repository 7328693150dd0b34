/*
 * Copies everything an InputStream yields, until read returns -1, into a byte array or a UTF-8
 * string, collecting it in a ChunkedByteStream or a StringBuilderWriter. Each method blocks until
 * the end of the stream. The caller keeps the stream and must close it.
 */
package com.melmemex.sdk_oversea.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads a whole stream into bytes or UTF-8 text. The stream is not closed.
 */
public final class StreamUtil {

    private StreamUtil() {
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        ChunkedByteStream out = new ChunkedByteStream();
        // Each read may fill less than the buffer; only the length bytes read are copied.
        byte[] buffer = new byte[4096];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        return out.toByteArray();
    }

    public static String readString(InputStream in) throws IOException {
        Reader reader = new InputStreamReader(in, "UTF-8");
        StringBuilderWriter writer = new StringBuilderWriter();
        char[] buffer = new char[2048];
        int length;
        while ((length = reader.read(buffer)) != -1) {
            writer.write(buffer, 0, length);
        }
        return writer.toString();
    }
}
