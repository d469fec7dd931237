package app.auth;

import android.os.IInterface;

/** Binder interface through which a connected service reads the signed-in account. */
public interface AccountAccessor extends IInterface {
}
