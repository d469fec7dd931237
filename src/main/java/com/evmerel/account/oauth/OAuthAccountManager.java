/*
 * Binds to the account app's AIDL service, registers a callback stub with it, and relays the
 * account-change and verify results it sends to listeners on the main thread. bindWithListener or
 * launchVerify start the bind. onServiceConnected then posts the intent update and callback
 * registration to a main-looper handler. The stub's methods write stat, msg and fromcontext into
 * resultMap under the manager's lock, then post runnables that serialize it with toJson for each
 * listener. On disconnect, listeners instead get a fixed result with stat -2, and static helpers
 * start the login flow, read the account app's version code and check for an account.
 */
package com.evmerel.account.oauth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.evmerel.account.aidl.ConnectServiceAIDL;
import com.evmerel.account.aidl.IAccountCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

public final class OAuthAccountManager {
    /**
     * Sent with the package name in registerCallBack.
     */
    public final String signKey = "mSignKey";
    /**
     * Set from the binder in onServiceConnected and read by the posted registration runnable.
     */
    public ConnectServiceAIDL service;
    /**
     * Bind and unbind must pass this same connection object, since unbindService matches on it.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            OAuthAccountManager.this.service = ConnectServiceAIDL.Stub.asInterface(service);
            AccountLogger.logInfo("OAuthAccountManager", "mCallBack:" + OAuthAccountManager.this.accountCallBack + "mContext" + OAuthAccountManager.this.context + "connectService" + OAuthAccountManager.this.service + "mSignKey" + OAuthAccountManager.this.signKey);
            if (OAuthAccountManager.this.service != null) {
                // Created lazily on the first connection and reused afterwards, so registration
                // runs on the main thread of the application context.
                if (OAuthAccountManager.this.handler == null) {
                    OAuthAccountManager.this.handler = new Handler(OAuthAccountManager.this.context.getMainLooper());
                }
                // Inside the anonymous class, this is the connection object, so this lock does not
                // exclude the manager's synchronized methods.
                synchronized (this) {
                    OAuthAccountManager.this.handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                // Each call has its own try block, so a failing updateIntent still
                                // lets registerCallBack run; the intent is null after unbind, and
                                // then no update is sent.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    Intent currentIntent = OAuthAccountManager.this.intent;
                                    if (currentIntent != null) {
                                        OAuthAccountManager.this.service.updateIntent(currentIntent);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Hands the service the package name, signKey and stub, so later
                                // results arrive in accountCallBack.
                                OAuthAccountManager.this.service.registerCallBack(OAuthAccountManager.this.context.getPackageName(), OAuthAccountManager.this.signKey, OAuthAccountManager.this.accountCallBack);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                AccountLogger.logInfo("OAuthAccountManager", "mCallBack:" + OAuthAccountManager.this.accountCallBack);
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            AccountLogger.logError("OAuthAccountManager", "---------onServiceDisconnected() enter--------");
            // Each listener list gets its own call to disconnectedResultJson, so resultMap is
            // reset to the stat -2 result before either post runs.
            if (OAuthAccountManager.this.accountsChangeListeners != null) {
                AccountLogger.logError("OAuthAccountManager", "onServiceDisconnected, OnAccountsChangeListeners != null ");
                // Computed once before posting, so every listener in this pass receives the same
                // string even if resultMap changes later.
                final String result = OAuthAccountManager.this.disconnectedResultJson();
                MainThreadHandler.getMainHandler().post(new Runnable() {
                    @Override
                    public final void run() {
                        // Checked again on the main thread because listeners may be added between
                        // posting and running; CopyOnWriteArrayList iterates a snapshot, so
                        // changes during callbacks do not throw.
                        if (OAuthAccountManager.this.accountsChangeListeners != null && OAuthAccountManager.this.accountsChangeListeners.size() > 0) {
                            for (OnAccountsChangeListener listener : OAuthAccountManager.this.accountsChangeListeners) {
                                listener.onAccountsChange(result);
                                AccountLogger.logInfo("OAuthAccountManager", "--------onAccountsChange----------");
                            }
                        }
                    }
                });
            }
            if (OAuthAccountManager.this.passwordInfoVerifyListeners != null) {
                AccountLogger.logError("OAuthAccountManager", "onServiceDisconnected, onPasswordInfoVerifyListeners != null");
                final String result = OAuthAccountManager.this.disconnectedResultJson();
                MainThreadHandler.getMainHandler().post(new Runnable() {
                    @Override
                    public final void run() {
                        if (OAuthAccountManager.this.passwordInfoVerifyListeners != null && OAuthAccountManager.this.passwordInfoVerifyListeners.size() > 0) {
                            Iterator<TokenCallback> it = OAuthAccountManager.this.passwordInfoVerifyListeners.iterator();
                            while (it.hasNext()) {
                                it.next().onTokenReceived(result);
                                AccountLogger.logInfo("OAuthAccountManager", "--------onAccountsChange----------");
                            }
                        }
                    }
                });
            }
        }
    };
    /**
     * Set as soon as bindService is requested, whatever it returned; unbind uses it to decide
     * whether to call unbindService.
     */
    public boolean isBound = false;
    /**
     * Copy-on-write lets bindWithListener add listeners while a posted runnable is iterating.
     */
    public final CopyOnWriteArrayList<OnAccountsChangeListener> accountsChangeListeners = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<TokenCallback> passwordInfoVerifyListeners = new CopyOnWriteArrayList<>();
    public TokenCallback passwordVerifyCallback;
    /**
     * The service calls these methods over binder, off the main thread, so resultMap writes are
     * locked and delivery is posted to the main handler.
     */
    public final IAccountCallBack.Stub accountCallBack = new IAccountCallBack.Stub() {
        @Override
        public final void onAccountTrustVerifyResult(int stat, String msg, String fromcontext, String packageName) {
        }

        @Override
        public final void onAccountVerifyResult(int stat, String msg, String fromcontext) {
            AccountLogger.logInfo("OAuthAccountManager", "onAccountVerifyResult\t" + stat + "\t" + msg + "\t" + fromcontext);
            synchronized (OAuthAccountManager.this) {
                // String.valueOf turns a null msg into the text "null" here, whereas
                // onAccountsChange stores msg unchanged.
                OAuthAccountManager.this.resultMap.put("stat", String.valueOf(stat));
                OAuthAccountManager.this.resultMap.put("msg", String.valueOf(msg));
                OAuthAccountManager.this.resultMap.put("fromcontext", fromcontext);
            }
            if (OAuthAccountManager.this.passwordInfoVerifyListeners == null) {
                return;
            }
            AccountLogger.logInfo("OAuthAccountManager", "onAccountsChange" + OAuthAccountManager.this.passwordInfoVerifyListeners.size());
            // resultJson() is evaluated when the runnable runs, not now, so a later callback or
            // disconnect that lands first changes what these listeners receive.
            MainThreadHandler.getMainHandler().post(new Runnable() {
                @Override
                public final void run() {
                    if (OAuthAccountManager.this.passwordInfoVerifyListeners != null && OAuthAccountManager.this.passwordInfoVerifyListeners.size() > 0) {
                        Iterator<TokenCallback> it = OAuthAccountManager.this.passwordInfoVerifyListeners.iterator();
                        while (it.hasNext()) {
                            it.next().onTokenReceived(OAuthAccountManager.this.resultJson());
                            AccountLogger.logInfo("OAuthAccountManager", "--------onAccountsChange----------");
                        }
                    }
                }
            });
        }

        @Override
        public final void onAccountsChange(int stat, String msg, String fromcontext) {
            AccountLogger.logInfo("OAuthAccountManager", "onAccountsChange" + stat + msg + "fromcontext" + fromcontext);
            synchronized (OAuthAccountManager.this) {
                OAuthAccountManager.this.resultMap.put("stat", String.valueOf(stat));
                // Stored as given, so a null msg stays null in the map.
                OAuthAccountManager.this.resultMap.put("msg", msg);
                OAuthAccountManager.this.resultMap.put("fromcontext", fromcontext);
            }
            if (OAuthAccountManager.this.accountsChangeListeners == null) {
                return;
            }
            AccountLogger.logInfo("OAuthAccountManager", "onAccountsChange" + OAuthAccountManager.this.accountsChangeListeners.size());
            MainThreadHandler.getMainHandler().post(new Runnable() {
                @Override
                public final void run() {
                    if (OAuthAccountManager.this.accountsChangeListeners != null && OAuthAccountManager.this.accountsChangeListeners.size() > 0) {
                        Iterator<OnAccountsChangeListener> it = OAuthAccountManager.this.accountsChangeListeners.iterator();
                        while (it.hasNext()) {
                            it.next().onAccountsChange(OAuthAccountManager.this.resultJson());
                            AccountLogger.logInfo("OAuthAccountManager", "--------onAccountsChange----------");
                        }
                    }
                }
            });
        }

        @Override
        public final void onAccountInfoResult(String accessToken, String openId, String name, boolean isValidate) {
        }
    };
    /**
     * Application context from the constructor, so the singleton's bindings do not depend on a
     * single activity's lifetime.
     */
    public final Context context;
    public Handler handler;
    /**
     * Volatile so the double-checked read in getInstance sees a fully built instance.
     */
    public static volatile OAuthAccountManager instance;
    /**
     * Latest stat, msg and fromcontext, guarded by the manager's lock; disconnectedResultJson
     * swaps in a new map rather than editing this one.
     */
    public HashMap<String, String> resultMap = new HashMap<>();
    /**
     * Last activity given to launchVerify, kept until it is finishing or destroyed.
     */
    public Activity activity;
    /**
     * Service intent of the most recent bind, passed to the service via updateIntent on connect;
     * unbind sets it to null.
     */
    public Intent intent;

    public OAuthAccountManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Exceptions from unbindService are swallowed, so intent and isBound are reset even when the
     * connection was not registered.
     */
    public final synchronized void unbind() {
        try {
            if (this.isBound) {
                this.context.unbindService(this.serviceConnection);
            }
        } catch (Exception ignored) {
        }
        this.intent = null;
        this.isBound = false;
    }

    /**
     * Returns the account package's versionCode, or 1 when the lookup throws, for example when the
     * package is not installed.
     */
    public static int getAccountVersionCode(Context c) {
        try {
            int code = c.getPackageManager().getPackageInfo("com.evmerel.account", 0).versionCode;
            AccountLogger.logInfo("OAuthAccountManager", "version" + code);
            return code;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * A missing account app gives code -1, which falls into the AccountManager branch; codes of
     * 5300 or more open the login screen by intent instead.
     */
    public static void startLoginActivity(String pkgName, Activity activity, String appId) {
        int code;
        try {
            code = AppContextHolder.getContext().getPackageManager().getPackageInfo("com.evmerel.account", 0).versionCode;
            AccountLogger.logDebug("Utils", "getAccountAPKVersion APK Version=" + code);
        } catch (Exception e) {
            AccountLogger.logError("Utils", "have no account apk");
            code = -1;
        }
        String fromDetail = "Oauth_login";
        // Newer account apps open their login screen directly; older ones go through AccountManager.
        if (code >= 5300) {
            try {
                Intent loginIntent = new Intent("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER");
                loginIntent.setPackage("com.evmerel.account");
                loginIntent.putExtra("loginpkgName", pkgName);
                loginIntent.putExtra("fromDetail", "Oauth_login");
                loginIntent.putExtra("fromcontext", activity.toString());
                loginIntent.putExtra("appId", appId);
                // On large-screen devices a platform class is looked up by name and its
                // cancelBreak is called with the intent; a failure is only logged, and the
                // activity still starts.
                if (OauthUtils.isLargeScreenDevice()) {
                    try {
                        Class<?> cls = Class.forName("android.app.VivoActivitySplitterImpl");
                        cls.getMethod("cancelBreak", Intent.class).invoke(OauthUtils.getVivoPerfInstance(cls, activity), loginIntent);
                    } catch (Exception e) {
                        AccountLogger.logException("Utils", "cancelBreak error", e);
                    }
                }
                activity.startActivity(loginIntent);
            } catch (Exception e) {
                AccountLogger.logException("OAuthAccountManager", "", e);
            }
        } else {
            String fromContext = activity.toString();
            // With a null or empty pkgName this branch does nothing, so no login screen opens.
            if (pkgName != null && !TextUtils.isEmpty(pkgName) && pkgName != "") {
                if (TextUtils.isEmpty("Oauth_login") || "Oauth_login" == "") {
                    fromDetail = pkgName;
                }
                AccountLogger.logInfo("OAuthAccountManager", android.support.v4.media.a_2.y("pkgName", pkgName, "fromDetail", fromDetail, "activity").append(activity.toString()).toString());
                AccountManager am = AccountManager.get(activity);
                Bundle options = new Bundle();
                options.putString("loginpkgName", pkgName);
                options.putString("fromDetail", fromDetail);
                options.putString("fromcontext", fromContext);
                options.putString("loginJumpPage", "2");
                options.putString("appId", appId);
                // Passing the activity lets AccountManager start the authenticator's screen
                // itself; the callback and handler are null, so the outcome is not observed here.
                am.addAccount("BBKOnLineService", null, null, options, activity, null, null);
            }
        }
    }

    /**
     * Only the first caller's context is used; later calls return the same instance and ignore
     * their argument.
     */
    public static OAuthAccountManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OAuthAccountManager.class) {
                if (instance == null) {
                    instance = new OAuthAccountManager(context);
                }
            }
        }
        return instance;
    }

    public interface OnAccountsChangeListener {
        void onAccountsChange(String result);
    }

    /**
     * Returns true when at least one account of type BBKOnLineService exists; the first account is
     * picked only for the non-null test.
     */
    public final boolean hasAccount() {
        if (this.context == null) {
            throw new IllegalArgumentException("Context is null");
        }
        Account account = null;
        AccountManager am = AccountManager.get(this.context);
        Account[] accounts = am.getAccountsByType("BBKOnLineService");
        if (accounts != null && accounts.length > 0) {
            AccountLogger.logInfo("OAuthAccountManager", "accounts" + accounts.length + "am" + am.getAccounts().length);
            account = accounts[0];
        }
        if (account != null) {
            return true;
        }
        return false;
    }

    /**
     * Recursively converts a Map to a JSONObject and an ArrayList to a JSONArray by writing text
     * with JSONStringer and parsing it back; other values are returned unchanged. A Map that is
     * not a HashMap fails the cast, and any exception makes it return the message string instead
     * of JSON. For example, the disconnect map gives an object with stat "-2" and two
     * service_disconnected fields, with the key order following the HashMap.
     */
    public static Object toJson(Object obj) {
        try {
            if (obj instanceof Map) {
                Iterator iter = ((HashMap) obj).entrySet().iterator();
                JSONStringer stringer = new JSONStringer().object();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    // Keys must be Strings, and nested values are converted before being written.
                    stringer.key((String) entry.getKey()).value(toJson(entry.getValue()));
                }
                return new JSONObject(new JSONTokener(stringer.endObject().toString()));
            } else if (obj instanceof ArrayList) {
                ArrayList<Object> list = (ArrayList) obj;
                JSONStringer stringer = new JSONStringer().array();
                for (int i = 0; i < list.size(); i++) {
                    stringer.value(toJson(list.get(i)));
                }
                return new JSONArray(new JSONTokener(stringer.endArray().toString()));
            } else {
                return obj;
            }
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    /**
     * Synchronized with the stub's writes, so a result is never serialized halfway through an
     * update.
     */
    private synchronized String resultJson() {
        return toJson(this.resultMap).toString();
    }

    /** Replaces resultMap with a fresh service_disconnected result and returns it as JSON. */
    private synchronized String disconnectedResultJson() {
        this.resultMap = new HashMap<>();
        this.resultMap.put("stat", "-2");
        this.resultMap.put("msg", "service_disconnected");
        this.resultMap.put("fromcontext", "service_disconnected");
        return toJson(this.resultMap).toString();
    }

    /**
     * Every call binds again with the same connection and replaces intent. A null listener is
     * ignored, and a listener already in the list is not added twice.
     */
    public final void bindWithListener(OnAccountsChangeListener listener) {
        Intent serviceIntent = com.amap.api.col._3sl.A_2.b("com.evmerel.account.aidlService", "com.evmerel.account");
        this.intent = serviceIntent;
        serviceIntent.putExtra("fromType", "vivoOauth");
        AccountLogger.logInfo("OAuthAccountManager", "bindService result:" + this.context.bindService(serviceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE));
        // Below API 26 the service is also started explicitly; from API 26, background service
        // starts are restricted, so only the bind is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.context.startService(serviceIntent);
        }
        this.isBound = true;
        if (!(listener == null || this.accountsChangeListeners.contains(listener))) {
            this.accountsChangeListeners.add(listener);
        }
    }

    /**
     * Opens the account app's verify screen, then rebinds the service so the callback is
     * registered again. The last non-null activity is remembered until it finishes or is
     * destroyed; with none usable, nothing happens. pkgName must not be null.
     */
    public final void launchVerify(String pkgName, Activity activity) {
        AccountLogger.logInfo("OAuthAccountManager", "verifyType:1");
        if (activity != null) {
            this.activity = activity;
        } else if (this.activity != null && (this.activity.isFinishing() || this.activity.isDestroyed())) {
            this.activity = null;
        }
        if (this.activity != null) {
            AccountLogger.logInfo("OAuthAccountManager", "verifyType:1mActivity" + this.activity + "mContext" + this.context);
            Intent verifyIntent = new Intent();
            verifyIntent.putExtra("from", "tokeninvalid");
            Intent serviceIntent = com.amap.api.col._3sl.A_2.b("com.evmerel.account.aidlService", "com.evmerel.account");
            // Only the package installer caller gets its pkgName passed along, and the verify
            // screen is kept out of the history stack.
            if (pkgName.equals("com.android.packageinstaller")) {
                verifyIntent.putExtra("pkgName", pkgName);
                verifyIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            }
            verifyIntent.putExtra("fromcontext", this.activity.toString());
            verifyIntent.putExtra("verifytips", (CharSequence) null);
            verifyIntent.setClassName("com.evmerel.account", "com.evmerel.account.activity.AccountVerifyActivity");
            try {
                // If the verify activity cannot be resolved, the method returns before rebinding,
                // so the existing binding stays as it was.
                if (verifyIntent.resolveActivity(this.context.getPackageManager()) == null) {
                    return;
                }
                this.activity.startActivity(verifyIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // unbind sets intent to null, so the new service intent must be assigned after it. A
            // failed startActivity is only printed, and the rebind still happens.
            unbind();
            this.intent = serviceIntent;
            serviceIntent.putExtra("fromType", "vivoOauth");
            AccountLogger.logInfo("OAuthAccountManager", "bind result: " + this.context.bindService(serviceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE));
            this.isBound = true;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                this.context.startService(serviceIntent);
            }
        }
    }
}
