package com.google.android.filament;

/** Flag bits of a notification status (1 unknown, 2 on, 3 off): the status in the two low bits. */
public final class b {
    private b() {
    }

    public static int c(int status) {
        return status & 3;
    }
}
