/*
 * Holds one push registration record and reports whether it is complete and belongs to a given app
 * id and alias.
 */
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
     * Compares the record with its own appId and alias, so only a missing regId or regSecret can
     * make it fail.
     */
    public final boolean checkRegister() {
        return validate(this.appId, this.alias);
    }

    /**
     * TextUtils.equals counts two nulls as equal, and isEmpty is true for null or ""; the record
     * is valid only if all four checks pass.
     */
    public final boolean validate(String appId, String alias) {
        boolean appIdMatches = TextUtils.equals(this.appId, appId);
        boolean aliasMatches = TextUtils.equals(this.alias, alias);
        boolean hasRegId = !TextUtils.isEmpty(this.regId);
        boolean hasSecret = !TextUtils.isEmpty(this.regSecret);
        boolean valid = appIdMatches && aliasMatches && hasRegId && hasSecret;
        if (!valid) {
            // Logs each of the four checks as true or false, so the log shows which part failed.
            Logger.logWarning("register invalid, aid=" + appIdMatches + ";atn=" + aliasMatches + ";rid=" + hasRegId + ";rse=" + hasSecret);
        }
        return valid;
    }
}
