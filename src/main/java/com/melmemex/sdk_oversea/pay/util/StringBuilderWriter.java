/*
 * Accumulates all written text in one StringBuilder and returns it from toString.
 */
package com.melmemex.sdk_oversea.pay.util;

import java.io.Serializable;
import java.io.Writer;

/**
 * Writer that collects its output in a StringBuilder.
 */
public final class StringBuilderWriter extends Writer implements Serializable{
    private final StringBuilder builder;
    public StringBuilderWriter() {
        builder = new StringBuilder();
    }

    /**
     * Creates a writer with a small initial capacity; the argument is not used.
     */
    public StringBuilderWriter(byte unused) {
        builder = new StringBuilder(4);
    }

    @Override
    public final void write(final char[] cbuf, final int off, final int len) {
        // Null arrays and strings are ignored, while append with a null CharSequence goes to
        // StringBuilder, which adds the text "null".
        if (cbuf != null) {
            builder.append(cbuf, off, len);
        }
    }

    @Override
    public final void write(final String str) {
        if (str != null) {
            builder.append(str);
        }
    }

    @Override
    public final Writer append(CharSequence csq) {
        builder.append(csq);
        return this;
    }

    @Override
    public final Writer append(CharSequence csq, int start, int end) {
        builder.append(csq, start, end);
        return this;
    }

    @Override
    public final Writer append(char c) {
        builder.append(c);
        return this;
    }

    @Override
    public final String toString() {
        return builder.toString();
    }

    /**
     * flush and close do nothing, so the text stays readable and further writes still append after
     * close.
     */
    @Override
    public final void flush() {
    	
    }

    @Override
    public final void close() {
    }
}
