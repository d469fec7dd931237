/*
 * Package-manager helpers: the hex MD5 of a package's signing certificate, an on/off meta-data
 * flag read from the account package, and the "package:pid" string that other classes use to
 * identify this process when they register for command results and filter them.
 */
package com.evmerel.account.oauth;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class AppInfoUtils {

    /**
     * 获取APP签名的MD5
     */
    public static String getAppSignatureMd5(Context context, String pkgName) {
        // Returns null when the package is not found or has no signatures, and also when anything
        // throws, because the outer catch swallows every Throwable.
        Signature[] signatures = null;
        try {
            PackageInfo pkgInfo = null;
            try {
                pkgInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (pkgInfo != null && pkgInfo.signatures != null) {
                signatures = pkgInfo.signatures;
                if (signatures == null || signatures.length < 1) {
                    return null;
                }
                String appSignature = null;
                // Only the first signature is hashed: after it, appSignature holds either hex or
                // "error!", both of them non-empty, so the loop breaks.
                for (Signature sig : signatures) {
                    byte[] signature = sig.toByteArray();
                    try {

                        MessageDigest md = MessageDigest.getInstance("md5");
                        if (md != null) {
                            byte[] digestBytes = md.digest(signature);
                            StringBuilder sb = new StringBuilder();
                            for (byte b : digestBytes) {
                                // OR-ing with 0x100 forces three hex digits, so substring keeps
                                // two with a leading zero; for example byte 0x0A gives "10a" and
                                // then "0a", and a 16-byte digest yields 32 characters.
                                sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
                            }
                            appSignature = sb.toString();
                        } else {
                            appSignature = "error!";
                        }
                    } catch (NoSuchAlgorithmException e) {
                        appSignature = "error!";
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(appSignature)) {
                        break;
                    }
                }
                return appSignature;
            }
        } catch (Throwable e) {
        }
        return null;
    }

    public static boolean isIncrementEnabled(Context context) {
        // Stays -1 if the package or its meta-data cannot be read, and a missing key reads as 0;
        // in either case the flag is false, so only values of 1 or more enable it.
        int value = -1;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo("com.evmerel.account", PackageManager.GET_META_DATA);
            value = appInfo.metaData.getInt("com.evmerel.account.oauth.increment");
        } catch (Exception e) {
            AccountLogger.logError("AppInfoUtils", "getAccountMetaInt err");
        }
        return value >= 1;
    }


    /**
     * 获取当前包名以及进程号
     *
     * @return 如果传入空的context对象，会返回一个空的String，而不是null
     */
    public static String getPackageAndProcess(Context context) {
        String pkgAndProcess = "";
        if (context != null) {
            String pkgName = context.getPackageName();
            int pid = android.os.Process.myPid();
            AccountLogger.logDebug("AppInfoUtils", "PID is: "+pid);
            pkgAndProcess = pkgName + ":" + String.valueOf(pid);
            AccountLogger.logDebug("AppInfoUtils", "pkgAndProcess is: "+pkgAndProcess);
        }
        return pkgAndProcess;
    }
}
