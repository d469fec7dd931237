package com.google.android.filament;

/** Notification op mode (AppUtils.getNotificationOpMode) to its stats flag bits. */
public final class b {
    private b() {}

    /** 2 (enabled) gives 1, 3 (disabled) gives 2, anything else (1, unknown) 0. */
    public static int c(int opMode) {
        if (opMode == 2) return 1;
        if (opMode == 3) return 2;
        return 0;
    }
}
