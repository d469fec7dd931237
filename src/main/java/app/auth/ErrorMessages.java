/*
 * Maps a Play services connection code to a message shown to the user; codes 1, 2, 3 and 18 have
 * fixed texts.
 */
package app.auth;

import android.content.Context;

/** Texts shown for Play services connection codes. */
public final class ErrorMessages {
    private ErrorMessages() {
    }

    public static String getMessage(Context context, int code) {
        switch (code) {
            case 1:
                return "Google Play 服务未安装";
            case 2:
                return "Google Play 服务需要更新";
            case 3:
                return "Google Play 服务已停用";
            case 18:
                return "Google Play 服务正在更新";
            // Any other code gets a general problem text with the code in brackets, so 9 ends in
            // "(9)".
            default:
                return "Google Play 服务出现问题(" + code + ")";
        }
    }
}
