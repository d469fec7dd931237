package app.receiver;

import app.logging.Logger;

import android.content.Context;
import android.text.TextUtils;

public final class RegisterInfo {
    public String alias;
    public String appId;
    public Context appContext;
    public String regId;
    public String regSecret;
    public int mode;
    public String extra;
    public String label;
    public boolean enabled;
    public boolean debug;

    /**
     * This compares appId and alias with themselves, so only non-empty regId and regSecret decide
     * the result.
     */
    public final boolean checkRegister() {
        return validate(this.appId, this.alias);
    }

    /**
     * True only when both fields match the arguments and both credentials are non-empty. Two nulls
     * count as equal.
     */
    public final boolean validate(String str, String str2) {
        boolean equals = TextUtils.equals(this.appId, str);
        boolean equals2 = TextUtils.equals(this.alias, str2);
        boolean z = !TextUtils.isEmpty(this.regId);
        boolean z2 = !TextUtils.isEmpty(this.regSecret);
        boolean z3 = equals && equals2 && z && z2;
        if (!z3) {
            // The warning logs only which checks passed, never the values.
            Logger.logWarning("register invalid, aid=" + equals + ";atn=" + equals2 + ";rid=" + z + ";rse=" + z2);
        }
        return z3;
    }
}
