package com.autonavi.aps.protocol.aps.common.b;

import java.io.IOException;

/**
 * Subclasses override b(c_2) to write their fields and a(int, a_2) to consume one tag, returning
 * true when handled. The defaults write nothing and handle no tag.
 */
public abstract class b {
    public void b(c_2 output) throws IOException {
    }

    public boolean a(int tag, a_2 input) throws IOException {
        return false;
    }

    /**
     * Turns IOException into a printed stack trace. The output keeps whatever was written before
     * the failure.
     */
    public void a(c_2 output) {
        try {
            b(output);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Enters a nested message, guarding the nesting depth; returns the previous limit.
    public int b(a_2 input) throws IOException {
        int length = input.c();
        if (input.b >= input.c) {
            throw new RuntimeException("Protocol message had too many levels of nesting.  May be malicious.  Use CodedInputStream.setRecursionLimit() to increase the depth limit.");
        }
        int oldLimit = input.b(length);
        input.b++;
        return oldLimit;
    }

    // Leaves a nested message and restores the previous limit.
    public void a(a_2 input, int oldLimit) {
        input.d(0);
        input.b--;
        input.c(oldLimit);
    }

    // Reads tags until tag 0 or a tag that is neither handled nor skipped.
    public b a(a_2 input) {
        boolean done = false;
        while (!done) {
            try {
                int tag = input.b();
                if (tag == 0 || !a(tag, input) && !input.g(tag)) {
                    done = true;
                }
            } catch (Throwable th) {
                // Every failure, checked or not, resurfaces unchecked with the concrete class name
                // as its message.
                throw new RuntimeException(getClass().getSimpleName(), th);
            }
        }
        return this;
    }
}
