/*
 * Runs an OAuth authorization through the account app's bound OauthService, first making sure an
 * account is logged in. configure checks login, through an AccountLoginCommand on account versions
 * 5300 and up or through accountManager.hasAccount otherwise, and opens the login page when
 * needed; onAccountsChange resumes the flow after that page reports back. Binding the service
 * leads to onServiceConnected, which calls requestOauthStatus(1) on a pooled thread to send the
 * JSON from getOauthParams to oauthService.startOauth. The service answers through oauthCallback,
 * which opens the authorization page or posts results to mainHandler. The password listener
 * retries with status 2; unbindOauthService and clearCallback tear the shared state down.
 */
package com.evmerel.account.oauth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.evmerel.account.aidl.IOauthCallBack;
import com.evmerel.account.aidl.OauthServiceAIDL;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import vivo.util.VLog;

/**
 * Oauth flow through the account app's OauthService, opening the login page first when no account is logged in.
 */
public final class OauthLoginFlow extends AbsOauth implements OAuthAccountManager.OnAccountsChangeListener {
    /**
     * Singleton for the context; used for the login check, the account-change listener and the
     * password-verify listeners and callback.
     */
    public final OAuthAccountManager accountManager;
    /**
     * Set only in onServiceConnected and cleared by onServiceDisconnected and unbindOauthService;
     * requestOauthStatus needs it non-null, or it posts error STATUS_SERVICE_ERROR.
     */
    public OauthServiceAIDL oauthService;
    /**
     * Taken from the "dialog_oauth" extra of the page intent in handleOauthActivity and passed to
     * later reports; false until a page has been started.
     */
    public boolean dialogOauth;
    /**
     * Read from the request-code 3 bundle in handleOauthActivity, with "" when the key is absent.
     */
    public String clientPackageName;
    public String clientSignList;

    public OauthLoginFlow(Oauth.OauthConfig config) {
        super(config);
        this.accountManager = OAuthAccountManager.getInstance(context);
    }

    @Override
    public final void configure(final String responseType, String scope) {
        // Loading starts before the login check, so it spans login, binding and the service
        // request.
        if (this.callback != null) {
            this.callback.onStartLoading();
            AccountLogger.logInfo("VivoAPKOauth                                                                             ", "callback---onstartLoading");
        }
        // Both are stored before any binding because getOauthParams and requestOauthStatus read
        // them later on an executor thread.
        this.responseType = responseType;
        config.mScope = scope;
        // Account apps at 5300 or above answer the login check asynchronously through a command;
        // the return after binding it keeps the older hasAccount path from also running.
        if (OAuthAccountManager.getAccountVersionCode(context) >= 5300) {
            AccountLoginCommand command = new AccountLoginCommand(
                    new AccountLoginCallback() {
                        @Override
                        public void onAccountLogin(int stat, boolean isLogin, String message) {
                            AccountLogger.logInfo(
                                    "VivoAPKOauth                                                                             ", "account stat : " + stat + ",isLogin?"
                                            + isLogin + ", message:" + message);
                            // Only stat 200 together with isLogin counts as logged in. Otherwise,
                            // if the host activity is gone, neither login nor oauth starts and the
                            // callback gets no result.
                            if (stat == 200 && isLogin) {
                                AccountLogger.logInfo("VivoAPKOauth                                                                             ", "account already log in");
                                // Binds the oauth service; the request itself starts from
                                // onServiceConnected.
                                startOauth();
                            } else if (activityRef != null && activityRef.get() != null) {
                                //账号未登录
                                accountManager.bindWithListener(OauthLoginFlow.this);
                                // Registering this first lets onAccountsChange pick up the result
                                // of the login page.
                                accountManager.startLoginActivity(context.getPackageName(),
                                        activityRef.get(), config.mAppID);
                            }
                        }
                    });
            AccountLogger.logDebug(command.logTag, "Command start");
            command.packageName = AppInfoUtils.getPackageAndProcess(AppContextHolder.getContext());
            // The answer arrives later in onAccountLogin, not on this call.
            CommandServiceManager.getInstance().bindCommand(command);
            return;
        }
        if (this.accountManager.hasAccount()) {
            AccountLogger.logInfo("VivoAPKOauth                                                                             ", "account already log in");
            // No account change needs to be awaited, so the listener and the manager binding are
            // dropped before the oauth service is bound.
            this.accountManager.accountsChangeListeners.remove(this);
            this.accountManager.unbind();
            startOauth();
        } else {
            AccountLogger.logInfo("VivoAPKOauth                                                                             ", "account not login, start LoginActivity");
            // The listener is registered even when the host activity is gone, in which case no
            // login page opens.
            this.accountManager.bindWithListener(this);
            if (activityRef != null && activityRef.get() != null) {
                this.accountManager.startLoginActivity(context.getPackageName(),
                        activityRef.get(), config.mAppID);
            }
        }
    }

    /**
     * Builds the request JSON passed as "oauth_extra_value"; returns "" when config is null or
     * when building fails. For example mSilentAuth true and mSwitchAccount false give
     * "slient_authorized":"1" and "switch_account":"0".
     */
    public final String getOauthParams() {
        if (this.config == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("client_pkgname", this.context.getPackageName());
            json.put("client_id", this.config.mAppID);
            json.put("redirect_uri", this.config.mRedirectUrl);
            json.put("scope", this.config.mScope);
            json.put("slient_authorized", this.config.mSilentAuth ? "1" : "0");
            json.put("response_type", this.responseType);
            json.put("oauth_page_type", String.valueOf(this.config.mOauthPageType));
            json.put("switch_account", this.config.mSwitchAccount ? "1" : "0");
            json.put("sdkVersion", "SysOauthSdk_2.2.0.0");
            json.put("cpSignature", AppInfoUtils.getAppSignatureMd5(context, context.getPackageName()));

            // "sign" is added only for a non-null, non-empty mSign.
            if (!TextUtils.isEmpty(this.config.mSign)) {
                json.put("sign", this.config.mSign);
            }
            return json.toString();
        } catch (Exception e) {
            AccountLogger.logException("VivoAPKOauth                                                                             ", "", e);
            return "";
        }
    }

    /**
     * Same bind as startOauth on the same connection, used for the incremental flow after login;
     * it differs in that a bind failure goes to onIncrementResult with a null second argument
     * instead of onResult.
     */
    public final void bindOauthService() {
        Intent intent = new Intent();
        intent.setPackage("com.evmerel.account");
        intent.setAction("com.evmerel.account.OauthService");
        boolean bindResult = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        AccountLogger.logInfo("VivoAPKOauth                                                                             ", "bindService result: " + bindResult);

        // onServiceConnected never runs after a failed bind, so loading is ended and the error
        // delivered here.
        if (!bindResult) {
            callback.onEndLoading();
            OauthResult emptyResult = new OauthResult();
            emptyResult.setStatusCode(Oauth.STATUS.STATUS_SERVICE_ERROR);
            emptyResult.setStatusMsg("Error: Bind oauth service error");
            callback.onIncrementResult(emptyResult, null);
            AccountLogger.logInfo("VivoAPKOauth                                                                             ", "callback---onResult: " + emptyResult);
        }
    }

    public final void startOauth() {
        AccountLogger.logInfo("VivoAPKOauth                                                                             ", "startOauth begin");
        Intent intent = new Intent();
        intent.setPackage("com.evmerel.account");
        intent.setAction("com.evmerel.account.OauthService");
        boolean bindResult = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // The flow ends here when the bind fails, since onServiceConnected will never run.
        if (!bindResult) {
            callback.onEndLoading();
            AccountLogger.logInfo("VivoAPKOauth                                                                             ", "onEndLoading");
            OauthResult emptyResult = new OauthResult();
            emptyResult.setStatusCode(Oauth.STATUS.STATUS_SERVICE_ERROR);
            emptyResult.setStatusMsg("Error: Bind oauth service error");
            callback.onResult(emptyResult);
            AccountLogger.logInfo("VivoAPKOauth                                                                             ", "callback---onResult: " + emptyResult);
        }
        AccountLogger.logInfo("VivoAPKOauth                                                                             ", "bindService result: " + bindResult);
    }

    /**
     * Each step has its own try, so a failing remove still unbinds. The field is always cleared.
     * unbindService is always attempted; when nothing is bound its exception is caught and logged.
     */
    public final void unbindOauthService() {
        try {
            if (oauthService != null) {
                String uniqueIndex;
                if (config != null) {
                    // Same key that requestOauthStatus sends as "unique_index", so remove targets
                    // the entry that request created; appID "123" with package "a.b" gives
                    // "123a.b".
                    uniqueIndex = config.mAppID + context.getPackageName();
                } else {
                    uniqueIndex =  context.getPackageName();
                }
                oauthService.remove(uniqueIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AccountLogger.logException("VivoAPKOauth                                                                             ", "", e);
        }
        try {
            // serviceConnection must be the same object passed to bindService for the unbind to
            // match.
            context.unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
            AccountLogger.logException("VivoAPKOauth                                                                             ", "", e);
        }
        oauthService = null;
    }

    @Override
    public final void clearCallback() {
        // Tears down every registration this flow may hold: the account listener, the password
        // listener and callback on the manager, the manager binding, and the oauth service.
        this.callback = null;
        this.accountManager.accountsChangeListeners.remove(this);
        this.accountManager.unbind();
        AccountLogger.logInfo("OAuthAccountManager", "unRegistOnPasswordInfoVerifyListener.size(): ");
        if (this.passwordVerifyListener != null) {
            this.accountManager.passwordInfoVerifyListeners.remove(this.passwordVerifyListener);
        }
        this.accountManager.passwordVerifyCallback = null;
        this.accountManager.unbind();
        unbindOauthService();
    }

    /**
     * One connection object shared by startOauth, bindOauthService and unbindOauthService.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes later unbindOauthService calls skip remove.
            oauthService = null;
            // A lost service is delivered as STATUS_SERVICE_ERROR on the main thread and reported
            // with failure code 5.
            mainHandler.post(new ErrorCallbackRunnable(OauthLoginFlow.this,
                    Oauth.STATUS.STATUS_SERVICE_ERROR, "Error: OauthService Disconnected"));
            AccountReportManager.getInstance(context).reportAuthFailed(5, false);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder, then starts the first request; status 1 sends pwd_ok_oauth_again
            // as false.
            oauthService = OauthServiceAIDL.Stub.asInterface(service);
            AccountLogger.logInfo("VivoAPKOauth                                                                             ", "onServiceConnected");
            OauthLoginFlow.this.requestOauthStatus(1);
        }
    };


    /**
     * The service calls these methods over Binder, off the main thread, so results are posted to
     * mainHandler; only request code 3 runs handleOauthActivity on the calling thread.
     */
    public final IOauthCallBack.Stub oauthCallback = new IOauthCallBack.Stub() {
        @Override
        public void onCancel(int requestCode, final Bundle data) {
            // A cancel is reported as failure 3, then its bundle is delivered as a normal result.
            AccountReportManager.getInstance(context).reportAuthFailed(3, dialogOauth);

            OauthLoginFlow.this.mainHandler.post(new OauthResultRunnable(OauthLoginFlow.this, data));
        }

        @Override
        public void onResult(int requestCode, final Bundle data) {
            AccountLogger.logInfo("VivoAPKOauth                                                                             ", "oauthResult: " + requestCode);
            // Code 3 opens the page and 1 posts OauthResumeTask; 4 and 5 are successes reported as
            // 2 and 3; 6, 8 and 9 are failures reported as 3, 7 and 8; any other code is reported
            // as a failure with the code itself.
            switch (requestCode) {
                case 3:
                    OauthLoginFlow.this.handleOauthActivity(data);
                    break;
                case 1:
                    OauthLoginFlow.this.mainHandler.post(new OauthResumeTask(OauthLoginFlow.this));
                    break;
                case 4:
                    OauthLoginFlow.this.mainHandler.post(new OauthResultRunnable(OauthLoginFlow.this, data));
                    AccountReportManager.getInstance(context).reportAuthSuccess(2, dialogOauth);
                    break;
                case 6:
                    AccountReportManager.getInstance(context).reportAuthFailed(3, dialogOauth);
                    OauthLoginFlow.this.mainHandler.post(new OauthResultRunnable(OauthLoginFlow.this, data));
                    break;
                case 8:
                    OauthLoginFlow.this.mainHandler.post(new OauthResultRunnable(OauthLoginFlow.this, data));
                    AccountReportManager.getInstance(context).reportAuthFailed(7, dialogOauth);
                    break;
                case 9:
                    OauthLoginFlow.this.mainHandler.post(new OauthResultRunnable(OauthLoginFlow.this, data));
                    AccountReportManager.getInstance(context).reportAuthFailed(8, dialogOauth);
                    break;
                case 5:
                    OauthLoginFlow.this.mainHandler.post(new OauthResultRunnable(OauthLoginFlow.this, data));
                    AccountReportManager.getInstance(context).reportAuthSuccess(3, dialogOauth);
                    break;
                default:
                    OauthLoginFlow.this.mainHandler.post(new OauthResultRunnable(OauthLoginFlow.this, data));
                    AccountReportManager.getInstance(context).reportAuthFailed(
                            requestCode, dialogOauth);
                    break;
            }
        }
    };

    /**
     * Takes the page Intent the service put under "oauth_activity_intent", adds the authorize URL,
     * redirect URI, default-account flag and orientation, and starts it from config.mActivity. Any
     * exception, including a null bundle reaching getParcelable, is caught and logged, and no
     * result reaches the callback.
     */
    public final void handleOauthActivity(Bundle data) {
        try {
            if (data != null) {
                // The bundle must use this class's loader so the parcelled Intent can be read
                // back.
                data.setClassLoader(OauthLoginFlow.class.getClassLoader());
            }
            Intent activityIntent = data.getParcelable("oauth_activity_intent");
            activityIntent.putExtra("url", buildAuthorizeUrl(this.config));
            activityIntent.putExtra("redirect_uri", this.config.mRedirectUrl);
            activityIntent.putExtra("default_account_enabled",
                    this.config.mUseDefaultAccount);
            if (this.config.mUseNewTask) {
                // setFlags replaces any flags the service put on the intent; the later NEW_TASK
                // step uses addFlags instead.
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (activityRef != null && activityRef.get() != null) {
                Activity hostActivity = activityRef.get();
                // "screen_type" is set only while the host activity is alive.
                int orientation = hostActivity.getResources().getConfiguration().orientation;
                activityIntent.putExtra("screen_type", orientation);
            }
            // The page starts only while config.mActivity is alive; otherwise nothing opens,
            // though the client package and sign list below are still read.
            if (this.config.mActivity != null && this.config.mActivity.get() != null) {
                Activity activity = this.config.mActivity.get();
                boolean isBroken;
                try {
                    // Activity.canBeBreak is a hidden system method
                    Method declaredMethod = Class.forName("android.app.Activity").getDeclaredMethod("canBeBreak");
                    declaredMethod.setAccessible(true);
                    isBroken = (Boolean) declaredMethod.invoke(activity);
                } catch (Exception e) {
                    VLog.d("Utils", "", e);
                    isBroken = false;
                }
                if (isBroken) {
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                this.config.mActivity.get().startActivity(activityIntent);
                // Read after the page starts; later reports in oauthCallback pass this value.
                dialogOauth = activityIntent.getBooleanExtra("dialog_oauth", false);
                AccountReportManager reportManager = AccountReportManager.getInstance(context);
                AccountLogger.logDebug("AccountReportManager", "reportShowAuthPage");
                HashMap<String, String> reportParams = reportManager.buildCommonParams();
                reportParams.put("event_id", "00004|011");
                reportParams.put("AuthType", String.valueOf(reportManager.params.authType));
                reportParams.put("showType", dialogOauth ? "1" : "0");
                // The page-shown report is sent on its own thread, with showType "1" for a dialog
                // page and "0" otherwise.
                new ReportRequestThread(reportManager, "reportShowAuthPage", reportParams).start();
            }
            clientPackageName = data.getString("packageName", "");
            clientSignList = data.getString("signList", "");
        } catch (Exception e) {
            AccountLogger.logException("VivoAPKOauth                                                                             ", "", e);
        }

    }

    @Override
    public void onAccountsChange(String accountInfo) {
        String fromContext = "";
        int stat = 0;
        try {
            // On a parse failure fromContext stays "" and stat stays 0.
            JSONObject jsonObject = new JSONObject(accountInfo);
            fromContext = jsonObject.optString("fromcontext", "");
            stat = jsonObject.optInt("stat", 0);
        } catch (Exception e) {
            AccountLogger.logException("VivoAPKOauth                                                                             ", "", e);
        }
        AccountLogger.logDebug("VivoAPKOauth                                                                             ", "onAccountChanged fromcontext: " + fromContext);
        //when oauth login activity and selected account login from home,
        // activity get will be null，to avoid crash
        if (activityRef != null && activityRef.get() != null
                && activityRef.get().toString().equals(fromContext)) {
            // -1 means login succeeded; any other stat, including the default 0, is treated as a
            // cancel.
            if (stat == -1) {
                //log in successful
                AccountLogger.logInfo("VivoAPKOauth                                                                             ", "onAccountsUpdated, user login success");
                // The login wait is over, so the listener and the manager binding are released
                // before the oauth service is bound.
                accountManager.accountsChangeListeners.remove(this);
                accountManager.unbind();
                // Both branches bind the same connection; they differ only in how a bind failure
                // is reported.
                if (incremental) {
                    bindOauthService();
                } else {
                    startOauth();
                }
            } else {
                //login cancel
                AccountLogger.logInfo("VivoAPKOauth                                                                             ", "onAccountsUpdated, canceled");
                // A cancelled login ends the flow with STATUS_USER_ABORT_LOGIN on the main thread
                // and failure report 6.
                mainHandler.post(new ErrorCallbackRunnable(this,
                        Oauth.STATUS.STATUS_USER_ABORT_LOGIN, "Error: Abort login"));
                AccountReportManager.getInstance(context).reportAuthFailed(6, false);
            }
        } else {
            AccountLogger.logInfo("VivoAPKOauth                                                                             ", "onAccountsUpdated, canceled by others");
        }
    }

    /**
     * Runs the service request off the calling thread. Status 1 is the first request after
     * connecting; status 2 follows a successful password check and sets "pwd_ok_oauth_again".
     */
    public final void requestOauthStatus(final int oauthStatus) {
        Executor executor;
        // The cached pool is created once under the class lock and then reused by every caller.
        synchronized (NetworkExecutors.class) {
            if (NetworkExecutors.executor == null) {
                synchronized (NetworkExecutors.class) {
                    NetworkExecutors.executor = Executors.newCachedThreadPool();
                }
            }
            executor = NetworkExecutors.executor;
        }
        executor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String oauthParams = getOauthParams();
                            Bundle params = new Bundle();
                            // Must match the key unbindOauthService and the password listener pass
                            // to remove.
                            String uniqueIndex = OauthLoginFlow.this.config != null
                                    ? OauthLoginFlow.this.config.mAppID + OauthLoginFlow.this.context.getPackageName()
                                    : OauthLoginFlow.this.context.getPackageName();
                            params.putString("unique_index", uniqueIndex);
                            params.putBoolean("pwd_ok_oauth_again", oauthStatus == 2);
                            params.putString("oauth_extra_value", oauthParams);
                            AccountLogger.logInfo("VivoAPKOauth                                                                             ", "requestOauthStatus: " + oauthParams);
                            // responseType must be non-null here. Otherwise the
                            // NullPointerException, like any failure when oauthService is null,
                            // is reported to the callback as error 15.
                            if(OauthLoginFlow.this.responseType.equals("code")){
                                params.putBoolean("fromNewOauth", true);
                            }
                            // A Binder call; its results come back through oauthCallback.
                            OauthLoginFlow.this.oauthService.startOauth(params, OauthLoginFlow.this.oauthCallback);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure here, including a null oauthService, ends the flow with
                            // STATUS_SERVICE_ERROR on the main thread.
                            OauthLoginFlow.this.mainHandler.post(new ErrorCallbackRunnable(
                                    OauthLoginFlow.this, Oauth.STATUS.STATUS_SERVICE_ERROR, "Error: Start oauth error"));
                        }
                    }
                });
    }

    /**
     * Handles the password-check result. It first drops its own registration on the manager, as
     * clearCallback does, then retries with status 2 on success, or removes the service entry,
     * posts STATUS_USER_ABORT and unbinds.
     */
    public final TokenCallback passwordVerifyListener = new TokenCallback() {
        @Override
        public void onTokenReceived(String jsonResult) {
            AccountLogger.logInfo("OAuthAccountManager", "unRegistOnPasswordInfoVerifyListener.size(): ");
            if (OauthLoginFlow.this.passwordVerifyListener != null) {
                accountManager.passwordInfoVerifyListeners.remove(OauthLoginFlow.this.passwordVerifyListener);
            }
            accountManager.passwordVerifyCallback = null;
            accountManager.unbind();
            String resultMsg;
            try {
                JSONObject result = new JSONObject(jsonResult);
                int stat = result.optInt("stat");
                AccountLogger.logDebug("VivoAPKOauth                                                                             ", "verify result: " + stat);
                // The early return keeps the service bound and its entry in place for the retry.
                if (stat == -1) {
                    // 密码验证成功，重新请求授权
                    OauthLoginFlow.this.requestOauthStatus(2);
                    return;
                } else if (stat == 13) {
                    AccountReportManager.getInstance(context).reportAuthFailed(1, false);
                    resultMsg = "Error: Cancel verify password for token no net";
                } else if (stat != 400) {
                    AccountReportManager.getInstance(context).reportAuthFailed(2, false);
                    resultMsg = "Error: Cancel verify password for token";
                } else {
                    AccountReportManager.getInstance(context).reportAuthFailed(2, false);
                    resultMsg = "Error: Cancel verify password for token";
                }

            } catch (Exception e) {
                e.printStackTrace();
                // When parsing fails the exception message becomes the result message, and it may
                // be null.
                resultMsg = e.getMessage();
            }
            try {
                if (oauthService != null) {
                    String uniqueIndex;
                    if (config != null) {
                        uniqueIndex = config.mAppID + context.getPackageName();
                    } else {
                        uniqueIndex =  context.getPackageName();
                    }
                    oauthService.remove(uniqueIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The error is posted before unbinding, so it is queued even if the unbind throws
            // inside unbindOauthService, where that is caught.
            OauthLoginFlow.this.mainHandler.post(new ErrorCallbackRunnable(
                    OauthLoginFlow.this, Oauth.STATUS.STATUS_USER_ABORT, resultMsg));

            OauthLoginFlow.this.unbindOauthService();
        }

    };
}
