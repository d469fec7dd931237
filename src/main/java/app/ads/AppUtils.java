/*
 * Static helpers for an Android client: package and version lookups, notification-permission
 * checks that fall back from direct queries to app-ops modes, moving files out of a directory
 * under per-file locks, a cached device model, a persisted random report key, and raw binder calls
 * to a device-identifier service. The class is also abstract, with instance hooks around abstract
 * read and write methods; readFully loops over read until a buffer is full. The notification
 * helpers chain: getNotificationOpMode resolves ApplicationInfo, asks getNotificationStatus, and
 * only consults app ops when that returns 1. The static fields hold the device-model cache shared
 * across callers.
 */
package app.ads;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.concurrent.atomic.AtomicReference;

import logging.Logger;

abstract public class AppUtils {
    /**
     * Cached Build.MODEL and the time it was last read; both are only written inside
     * getDeviceModel under the class lock.
     */
    public static String deviceModel = null;
    public static long deviceModelTime = 0;
    public static Boolean cachedFlag = null;

    public static boolean isSamePackage(Context context, String pkg) {
        if (context != null && !TextUtils.isEmpty(pkg)) {
            return TextUtils.equals(context.getPackageName(), pkg);
        }
        return false;
    }

    /**
     * Network type 0 is always allowed; type 1 only when the pool's mode reference holds an
     * Integer of at least 1 (null counts as not allowed); any other type is refused.
     */
    public static boolean isStatsAllowed() {
        int w = NetworkUtils2.getNetworkType();
        if (w == 0) {
            return true;
        }
        if (w == 1) {
            AtomicReference modeRef = (AtomicReference) UploadPool.pool.modeRef;
            if (modeRef.get() != null && ((Integer) modeRef.get()).intValue() >= 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any failure, including an unknown package, falls back to "1.0".
     */
    public static String getVersionName(Context context, String pkg) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_CONFIGURATIONS);
            if (packageInfo != null) {
                return packageInfo.versionName;
            }
        } catch (Exception e) {
        }
        return "1.0";
    }

    /**
     * Returns 0 when the package is missing or the lookup throws.
     */
    public static int getVersionCode(Context context, String pkg) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_CONFIGURATIONS);
            if (packageInfo != null) {
                return packageInfo.versionCode;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Prefers the icon resource and uses the logo only when icon is 0, so the result is 0 if both
     * are unset or the package is not found. A null pkg throws inside getAppInfo.
     */
    public static int getAppIconResId(Context context, String pkg) {
        ApplicationInfo info = getAppInfo(context, pkg);
        if (info != null) {
            return info.icon == 0 ? info.logo : info.icon;
        }
        return 0;
    }

    // Returns 1 when the state is unknown, 2 when notifications are enabled, 3 when they are disabled.
    public static int getNotificationStatus(ApplicationInfo info, Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        try {
            if (info != null) {
                Boolean enabled = null;
                // The app's own package can be asked directly; other packages need the hidden
                // per-package query reached by reflection.
                if (info.packageName.equals(context.getPackageName())) {
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
                    enabled = notificationManager.areNotificationsEnabled();
                } else {
                    // On Android Q and later the query object is the notification manager's
                    // backing service; below Q the code uses the "security" system service
                    // instead.
                    Object service = sdkVersion >= Build.VERSION_CODES.Q ? ReflectUtils.invokeMethod(context.getSystemService("notification"), "getService")
                            : context.getSystemService("security");
                    if (service != null) {
                        enabled = (Boolean) ReflectUtils.callMethod(service, "areNotificationsEnabledForPackage",
                                info.packageName, info.uid);
                    }
                }
                // A null result (no service or reflection gave nothing) leaves the status unknown
                // and falls through to 1.
                if (enabled != null) {
                    return enabled ? 2 : 3;
                }
            }
        } catch (Exception e) {
            Logger.error("are notifications enabled error " + e);
        }
        return 1;
    }

    // Same result codes as getNotificationStatus, falling back to the app-ops mode when the status is unknown.
    public static int getNotificationOpMode(Context context, String pkg, boolean checkIgnoredOnly) {
        if (context != null && !TextUtils.isEmpty(pkg)) {
            try {
                ApplicationInfo appInfo;
                if (pkg.equals(context.getPackageName())) {
                    appInfo = context.getApplicationInfo();
                } else {
                    appInfo = context.getPackageManager().getApplicationInfo(pkg, 0);
                }
                int notificationStatus = getNotificationStatus(appInfo, context);
                if (notificationStatus != 1) {
                    return notificationStatus;
                }

                // Reached only when getNotificationStatus could not decide; any reflection lookup
                // that yields null skips straight to returning 1.
                Integer fieldInt = (Integer) ReflectUtils.getAppOpsField("OP_POST_NOTIFICATION");
                if (fieldInt != null) {
                    AppOpsManager appOpsManager =
                            (AppOpsManager) context.getSystemService("appops");
                    Integer opMode = (Integer) ReflectUtils.invokeMethod(appOpsManager, "checkOpNoThrow",
                            fieldInt, appInfo.uid, pkg);
                    Integer modeAllowed = (Integer) ReflectUtils.getAppOpsField("MODE_ALLOWED");
                    Integer modeIgnored = (Integer) ReflectUtils.getAppOpsField("MODE_IGNORED");

                    Logger.debug("get app mode " + opMode + "|" + modeAllowed + "|" + modeIgnored);
                    // Fallbacks match AppOpsManager's public values MODE_ALLOWED = 0 and
                    // MODE_IGNORED = 1.
                    if (modeAllowed == null) {
                        modeAllowed = 0;
                    }
                    if (modeIgnored == null) {
                        modeIgnored = 1;
                    }

                    if (opMode != null) {
                        boolean addedExists = false;
                        // With checkIgnoredOnly, only MODE_IGNORED counts as disabled, so a mode
                        // such as 3 returns 2; without it, anything other than MODE_ALLOWED
                        // returns 3. Example: opMode 1, checkIgnoredOnly true gives 3; opMode 1,
                        // false gives 3; opMode 0 either way gives 2.
                        if (checkIgnoredOnly) {
                            if (opMode.equals(modeIgnored)) {
                                addedExists = true;
                            }
                        } else if (!opMode.equals(modeAllowed)) {
                            return 3;
                        }

                        if (addedExists) {
                            return 3;
                        }
                        return 2;
                    }
                }
            } catch (Throwable th) {
                Logger.error("get app op error " + th);
            }
        }
        return 1;
    }

    public static ApplicationInfo getAppInfo(Context context, String packageName) {
        // packageName must be non-null, because packageName.equals throws on null. Only
        // NameNotFoundException is caught and turned into null.
        if (packageName.equals(context.getPackageName())) {
            return context.getApplicationInfo();
        }
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("not found app info " + packageName);
            return null;
        }
    }

    public static void moveLockedFiles(Context context, String lockedDir, String destDir) {
        File[] files;
        FileLock fl = null;

        if (context != null) {
            File destFile = new File(context.getFilesDir(), destDir);
            if (!destFile.exists()) {
                destFile.mkdirs();
            }
            File lockedFile = new File(context.getFilesDir(), lockedDir);
            if (!lockedFile.exists()) {
                lockedFile.mkdirs();
                return;
            }

            files = lockedFile.listFiles(new TypedFileFilter(0));
            if (files != null && files.length > 0) {
                // One timestamp is taken for the whole batch and appended to each name, e.g.
                // "events" with 1234 becomes "events1234" in destDir.
                long currentTimeMillis = System.currentTimeMillis();
                RandomAccessFile randomAccessFile = null;
                File lockFile = null;
                int length = files.length;
                for (int i = 0; i < length; i++) {
                    File file = files[i];
                    try {
                        if (file != null && !TextUtils.isEmpty(file.getAbsolutePath())) {
                            lockFile = new File(file.getAbsolutePath() + ".lock");
                            FileUtils.ensureFileExists(lockFile);
                            randomAccessFile = new RandomAccessFile(lockFile, "rw");
                            // Blocks until any other holder of this lock file releases it, so a
                            // concurrent writer using the same convention cannot change the file
                            // mid-copy.
                            fl = randomAccessFile.getChannel().lock();
                            String targetPath = destFile.getAbsolutePath() + File.separator + file.getName() + currentTimeMillis;
                            File targetFile = new File(targetPath);
                            try {
                                FileUtils.copyFile(file, targetFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                                file.delete();
                                targetFile.delete();
                            }
                            file.delete();
                        }
                    } catch (Exception e) {
                        Logger.logThrowable(e);
                    } finally {
                        // Cleanup runs on every pass, on the lock and lock file last acquired.
                        if (fl != null && fl.isValid()) {
                            try {
                                fl.release();
                            } catch (IOException e) {
                                Logger.logThrowable(e);
                            }
                        }
                        FileUtils.closeQuietly(randomAccessFile);
                        if (lockFile != null) {
                            lockFile.delete();
                        }
                    }
                }
            }
        }
    }

    // Build.MODEL is re-read at most once a day.
    public static synchronized String getDeviceModel() {
        // The day window is 60*60*1000*24 = 86,400,000 ms. Math.abs also refreshes when the clock
        // moved backwards by more than a day, and the first call always reads because
        // deviceModelTime starts at 0.
        synchronized (AppUtils.class) {
            long currentTimeMillis = System.currentTimeMillis();
            if (Math.abs(currentTimeMillis - deviceModelTime) > (60 * 60 * 1000 * 24)) {
                deviceModelTime = currentTimeMillis;
                deviceModel = Build.MODEL;
            }
            String model = deviceModel;
            return model == null ? "" : model;
        }
    }

    /**
     * True when the file is at most the configured maxFileSize bytes, so a size exactly equal
     * passes. A missing file is created and counted as within limit; an error while reading the
     * length counts as over.
     */
    public static boolean isFileWithinLimit(Context context, String filePath) {
        long maxFileSize;
        File file = new File(filePath);
        maxFileSize = ConfigManager.EventManager.getInstance(context).getConfig().maxFileSize;
        if (file.exists()) {
            try {
                if (file.length() > maxFileSize) {
                    return false;
                }
            } catch (Exception e) {
                Logger.logThrowable(e);
                return false;
            }
        } else {
            FileUtils.ensureFileExists(file);
        }
        return true;
    }

    /**
     * Returns the stored report key, or generates a 20-character random one and saves it with a
     * synchronous commit. Both the read and the write lock on the shared ContextSingleton and use
     * MODE_MULTI_PROCESS preferences; a failed read leaves the key empty, which triggers
     * generation.
     */
    public static String getOrCreateReportKey(Context context) {
        ContextSingleton singleton = ContextSingleton.getInstance(context);
        String reportKey = "";
        synchronized (singleton) {
            try {
                reportKey = ((Context) singleton.context).getSharedPreferences("sp_client_report_status", Context.MODE_MULTI_PROCESS).getString("sp_client_report_key", reportKey);
            } catch (Throwable e) {
            }
        }
        if (TextUtils.isEmpty(reportKey)) {
            reportKey = DeviceChecks.generateRandomString(20);
            ContextSingleton contextSingleton = ContextSingleton.getInstance(context);
            synchronized (contextSingleton) {
                SharedPreferences sharedPreferences = ((Context) contextSingleton.context).getSharedPreferences("sp_client_report_status", Context.MODE_MULTI_PROCESS);
                android.content.SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("sp_client_report_key", reportKey);
                edit.commit();
            }
        }
        return reportKey;
    }

    /**
     * Sends transaction code 1 with only the interface token and returns the reply string; a
     * remote exception is rethrown by readException. Both parcels are recycled in finally, reply
     * first.
     */
    public static String getOpenDeviceId(IBinder iBinder) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            iBinder.transact(1, obtain, obtain2, 0);
            obtain2.readException();
            return obtain2.readString();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    /**
     * Same call shape as getOpenDeviceId with transaction code 2; the reply int is read and
     * discarded.
     */
    public static void setOpenDeviceTracking(IBinder iBinder) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            iBinder.transact(2, obtain, obtain2, 0);
            obtain2.readException();
            obtain2.readInt();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    /**
     * Default instance hooks: onStatus does nothing, getVersion returns 0, getPayload returns null
     * and getMaxSize returns -1, so subclasses override only what they use.
     */
    public void onStatus(int status) {
    }

    public int getVersion() {
        return 0;
    }

    public byte[] getPayload() {
        return null;
    }

    public abstract int read(byte[] bArr, int offset, int len) throws ProviderException;

    public int getMaxSize() {
        return -1;
    }

    public abstract void write(byte[] data, int offset, int len);

    /**
     * Repeats read until len bytes are in buf starting at index 0 and returns len. Example: len 10
     * with reads of 4 then 6 ends at offset 10; a read of 0 or less throws ProviderException with
     * the requested and received counts.
     */
    public int readFully(byte[] buf, int len) throws ProviderException {
        int offset = 0;
        while (offset < len) {
            int read = read(buf, offset, len - offset);
            if (read <= 0) {
                throw new ProviderException(android.support.v4.media.a_2.g(len, offset, "Cannot read. Remote side has closed. Tried to read ", " bytes, but only got ", " bytes."));
            }
            offset += read;
        }
        return offset;
    }
}
