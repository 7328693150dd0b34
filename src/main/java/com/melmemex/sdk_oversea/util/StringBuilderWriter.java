/*
 * Implements Writer over an in-memory StringBuilder, so written text is read back with toString;
 * close and flush do nothing and the writer stays usable after them.
 */
package com.melmemex.sdk_oversea.util;

import java.io.Serializable;
import java.io.Writer;

public final class StringBuilderWriter extends Writer implements Serializable {
    private final StringBuilder builder;

    public StringBuilderWriter() {
        this.builder = new StringBuilder();
    }

    /**
     * The byte argument is ignored and only selects this constructor, which starts the builder
     * with a capacity of 4.
     */
    public StringBuilderWriter(byte marker) {
        this.builder = new StringBuilder(4);
    }

    public final Writer append(char value) {
        this.builder.append(value);
        return this;
    }

    /**
     * Unlike write(String), a null value is appended as the text "null", following StringBuilder.
     */
    public final Writer append(CharSequence value) {
        this.builder.append(value);
        return this;
    }

    public final Writer append(CharSequence value, int start, int end) {
        this.builder.append(value, start, end);
        return this;
    }

    public final void close() {
    }

    public final void flush() {
    }

    public final String toString() {
        return this.builder.toString();
    }

    public final void write(String str) {
        if (str != null) {
            this.builder.append(str);
        }

    }

    /**
     * A null buffer is ignored; Writer's inherited write(int) and write(char[]) pass through this
     * method.
     */
    public final void write(char[] buffer, int offset, int length) {
        if (buffer != null) {
            this.builder.append(buffer, offset, length);
        }

    }
}
