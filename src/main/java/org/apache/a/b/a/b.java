package org.apache.a.b.a;

import java.io.Serializable;
import java.io.Writer;

/**
 * Writer backed by an in-memory StringBuilder. close and flush do nothing, so toString still works
 * after close.
 */
public class b extends Writer implements Serializable {

    private final StringBuilder a;

    public b() {
        a = new StringBuilder();
    }

    public b(final int capacity) {
        a = new StringBuilder(capacity);
    }

    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }

    @Override
    public void write(final String value) {
        // Null strings and arrays are skipped and write nothing.
        if (value != null) {
            a.append(value);
        }
    }

    @Override
    public void write(final char[] value, final int offset, final int length) {
        if (value != null) {
            a.append(value, offset, length);
        }
    }

    /**
     * Passes through to StringBuilder, which writes "null" for a null sequence.
     */
    public Writer append(CharSequence value, int start, int end) {
        a.append(value, start, end);
        return this;
    }

    public Writer append(char value) {
        a.append(value);
        return this;
    }

    public Writer append(CharSequence value) {
        a.append(value);
        return this;
    }

    @Override
    public String toString() {
        return a.toString();
    }

}
