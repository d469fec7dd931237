package app.auth;

import android.os.IBinder;

/** Transaction code of the account accessor. */
public final class AccountConstants {
    public static int code = IBinder.FIRST_CALL_TRANSACTION + 1;

    private AccountConstants() {
    }
}
