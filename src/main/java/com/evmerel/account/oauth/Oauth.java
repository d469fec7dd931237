/*
 * Builds an authorization client from an Activity and a set of options, picks one of three flows
 * when it is built, and passes code, token and incremental requests to that flow. Builder collects
 * the options, OauthConfig copies them, and the private constructor turns that config into an
 * AbsOauth chosen by the host app's signature digest and the account version code. The constructor
 * also writes appId, silentAuth and authType into the report manager's shared parameters. Each
 * request method then sets a shared request type, sends a report and calls the flow. Callbacks
 * stay on the flow and on the user info fetcher until the unRegister methods clear them.
 */
package com.evmerel.account.oauth;

import android.app.Activity;
import android.content.Context;

import com.evmerel.account.oauth.auth.WebviewOauth;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class Oauth {
    private static final String TAG = "Oauth";
    /**
     * Holds the application context rather than the Activity, so this instance does not keep the
     * Activity alive.
     */
    private Context mContext;
    private OauthConfig mOauthConfig;
    /**
     * Shared by every requestUserInfo call on this instance; it carries the current
     * UserInfoCallback.
     */
    private UserInfoFetcher mUserInfoPresenter;
    /**
     * Set once in the constructor to OauthLoginFlow, WebviewOauth or ConfiguredOauthRequest; every
     * request is handed to it.
     */
    private AbsOauth mAbsOauth;

    /**
     * 授权结果状态码
     */
    public static class STATUS {
        /**
         * 成功获得授权
         */
        public static final int STATUS_SUCCESS = 200;
        /**
         * 用户取消授权
         */
        public static final int STATUS_USER_ABORT = 12;
        /**
         * 网络错误
         */
        public static final int STATUS_NET_ERROR = 13;
        /**
         * 其他错误
         */
        public static final int STATUS_OTHER_ERROR = 14;
        /**
         * 服务器错误
         */
        public static final int STATUS_SERVICE_ERROR = 15;
        /**
         * 非有效登录态
         */
        public static final int STATUS_USER_ABORT_LOGIN = 16;
        public static final int STATUS_NO_PERMISSION = 17;
        public static final int STATUS_PERMISSION_DENIED = 18;
    }

    /**
     * 授权范围
     */
    public static class Scope {
        /**
         * 获取头像昵称
         */
        public static final String BASE_USERINFO = "user_baseinfo";
        /**
         * 获取头像昵称和V认证信息
         */
        public static final String PROFESSION_INFO = "profession_info";
        /**
         * 获取手机号码(可空)
         */
        public static final String PHONE_USERINFO = "phone_num";
        /**
         * 获取邮箱(可空)
         */
        public static final String EMAIL_USERINFO = "email";
        /**
         * 获取地址(可空)
         */
        public static final String ADDRESS_USERINFO = "address";
        /**
         * 获取是否成年、生日信息
         */
        public static final String NON_AGE_STATE = "nonage_state";
        /**
         * 获取实名认证
         */
        public static final String REALNAME_USERINFO = "realname_state";
        /**
         * 头像昵称和手机号(可空)
         */
        public static final String BASE_PHONE_USERINFO = BASE_USERINFO + " " + PHONE_USERINFO;
        /**
         * 头像昵称和邮箱(可空)
         */
        public static final String BASE_EMAIL_USERINFO = BASE_USERINFO + " " + EMAIL_USERINFO;
        /**
         * 头像昵称、手机号(可空)和邮箱(可空)
         */
        public static final String BASE_PHONE_EMAIL_USERINFO = BASE_USERINFO + " " + PHONE_USERINFO
                + " " + EMAIL_USERINFO;
        /**
         * The silent variant is the quick login scope plus "silent_login", joined by a space in
         * the same way as the combined scopes above.
         */
        public static final String QUICK_ONE_KEY_LOGIN = "quick_login_phone";
        public static final String QUICK_ONE_KEY_LOGIN_SILENT = "quick_login_phone silent_login";
    }

    public Oauth(Builder builder, int flag) {
        this(builder);
    }

    /**
     * Returns early with every field still null when the builder has no activity reference or the
     * Activity has already been collected.
     */
    private Oauth(Builder builder) {
        if (Builder.getActivity(builder) == null || Builder.getActivity(builder).get() == null) {
            return;
        }
        // getActivity returns a raw WeakReference, so get() needs a cast before the application
        // context can be read.
        this.mContext = ((Activity) Builder.getActivity(builder).get()).getApplicationContext();
        // getOauthConfig makes a new snapshot, so setters called on the builder after this point
        // do not reach this instance.
        mOauthConfig = builder.getOauthConfig();
        // These report parameters live in a shared singleton. Each new Oauth overwrites appId,
        // silentAuth and authType for all later reports.
        HttpRequestParams params = AccountReportManager.getInstance(mContext).params;
        params.appId = mOauthConfig.mAppID;
        params.silentAuth = this.mOauthConfig.mSilentAuth;
        // The flow choice below depends on this version code and on the digest of the host app's
        // own signing certificate.
        int versionCode = OAuthAccountManager.getInstance(mContext).getAccountVersionCode(mContext);
        String packageMd5 = AppInfoUtils.getAppSignatureMd5(mContext, mContext.getPackageName());
        AccountLogger.logDebug(TAG, "version: " + versionCode);
        // A host whose digest matches this fixed value needs version 4200 or more for
        // OauthLoginFlow, while any other host needs 5300. For example, with version 5000 the
        // matching host gets OauthLoginFlow and any other host takes the fallback branch.
        if ("cb3817d94474ee58ab37d0825bd25f69".equals(packageMd5)) {
            AccountLogger.logDebug(TAG, "signatureApp");
            if (versionCode >= 4200) {
                mAbsOauth = new OauthLoginFlow(mOauthConfig);
                // authType records the chosen flow for reporting: 1 for OauthLoginFlow, 2 for
                // either fallback.
                params.authType = 1;
            } else {
                // The fallback probes for the passport provider class by name. If loading it
                // throws, WebviewOauth is used; otherwise ConfiguredOauthRequest is used.
                boolean hasPassportProvider = true;
                try {
                    Class.forName("com.evmerel.account.base.passport.provider.AccountPassportProvider");
                } catch (Exception e) {
                    e.printStackTrace();
                    hasPassportProvider = false;
                    mAbsOauth = new WebviewOauth(mOauthConfig);
                }
                // The flag stops the success path from replacing the WebviewOauth chosen in the
                // catch block.
                if (hasPassportProvider) {
                    mAbsOauth = new ConfiguredOauthRequest(mOauthConfig);
                }
                params.authType = 2;
            }
        } else {
            AccountLogger.logDebug(TAG, "Not signatureApp");
            if (versionCode >= 5300) {
                mAbsOauth = new OauthLoginFlow(mOauthConfig);
                params.authType = 1;
            } else {
                boolean hasPassportProvider = true;
                try {
                    Class.forName("com.evmerel.account.base.passport.provider.AccountPassportProvider");
                } catch (Exception e) {
                    e.printStackTrace();
                    hasPassportProvider = false;
                    mAbsOauth = new WebviewOauth(mOauthConfig);
                }
                if (hasPassportProvider) {
                    mAbsOauth = new ConfiguredOauthRequest(mOauthConfig);
                }
                params.authType = 2;
            }
        }
        // Created last, so it exists only when an Activity was present at construction.
        mUserInfoPresenter = new UserInfoFetcher(mContext);
    }

    /**
     * Sends the auth-request report on its own thread, then hands the callback and request type to
     * the chosen flow. AuthType reads whatever authType was last written to the shared
     * parameters.
     */
    private void doRealWork(final OauthCallback callback, String responseType, String scope) {
        //外部Oauth调用上报
        AccountReportManager reportManager = AccountReportManager.getInstance(mContext);
        AccountLogger.logDebug("AccountReportManager", "reportRequestAuth");
        HashMap<String, String> reportParams = reportManager.buildCommonParams();
        // Fixed event id for the external auth request report.
        reportParams.put("event_id", "00003|011");
        reportParams.put("AuthType", String.valueOf(reportManager.params.authType));
        new ReportRequestThread(reportManager, "reportRequestAuth", reportParams).start();
        // The callback goes on the flow before configure runs, so the flow can deliver the result
        // and loading events through it.
        mAbsOauth.callback = callback;
        // responseType is "code" or "token" from the public request methods; scope is passed on as
        // the caller gave it.
        mAbsOauth.configure(responseType, scope);
    }

    /**
     * Only the status code and message are filled in; token, code and scope stay null and expiry
     * stays 0. The callback must not be null.
     */
    private void onNoPermission(final OauthCallback callback, int code, String msg) {
        OauthResult result = new OauthResult();
        result.setStatusCode(code);
        result.setStatusMsg(msg);
        callback.onResult(result);
    }

    private void requestCodeOrAccesstoken(final OauthCallback callback, final String responseType,
            final String scope) {
        doRealWork(callback, responseType, scope);
    }

    /**
     * 获取授权信息
     */
    public OauthConfig getOauthConfig() {
        return this.mOauthConfig;
    }


    /**
     * Starts an AccountLoginCommand through CommandServiceManager. Only the isLogin flag reaches
     * the caller; the status code and message are dropped.
     */
    public void isLogin(VivoAccountLoginResult loginResult) {
        OAuthAccountManager.getInstance(mContext);
        AccountLoginCallback loginCallback = new AccountLoginCallback() {
            @Override
            public void onAccountLogin(int statCode, boolean isLogin, String message) {
                loginResult.onLoginResult(isLogin);
            }
        };
        OauthCommand loginCommand = new AccountLoginCommand(loginCallback);
        AccountLogger.logDebug(loginCommand.logTag, "Command start");
        // Reads package and process from the global context that the Builder constructor fills on
        // first use.
        loginCommand.packageName = AppInfoUtils.getPackageAndProcess(AppContextHolder.getContext());
        CommandServiceManager.getInstance().bindCommand(loginCommand);
    }

    /**
     * <pre>
     * 请求授权accesstoken
     * </pre>
     *
     * @param callback 授权结果回调
     */
    @Deprecated
    public void requestAccesstoken(OauthCallback callback) {
        // Sets the shared request type to 1 and the page style to dialog. The style stays on
        // mOauthConfig, so later requestCode calls on this instance also use the dialog.
        AccountReportManager.getInstance(mContext).params.requestType = 1;
        this.mOauthConfig.mOauthPageType = DisplayStyle.STYEL_DIALOG;
        // Always sends Scope.BASE_USERINFO as the scope, whatever scope the builder was given.
        requestCodeOrAccesstoken(callback, "token", Scope.BASE_USERINFO);
    }

    /**
     * <pre>
     * 请求授权code
     * </pre>
     *
     * @param callback 授权结果回调
     * @param scope    获取信息的范围
     */
    public void requestCode(final OauthCallback callback, String scope) {
        // Writes request type 0 to the shared parameters, replacing any value left by an earlier
        // token request.
        AccountReportManager.getInstance(mContext).params.requestType = 0;
        // The scope is sent as given and may be one Scope constant or several joined by spaces, as
        // in the combined constants.
        requestCodeOrAccesstoken(callback, "code", scope);
    }

    /**
     * Only an OauthLoginFlow can run incremental auth. With any other flow status 19 goes to
     * onIncrementResult with a null Bundle.
     */
    public void requestIncrementOauth(OauthCallback callback, String scope) {
        if (mAbsOauth instanceof OauthLoginFlow) {
            mAbsOauth.callback = callback;
            OauthLoginFlow oauth = (OauthLoginFlow) mAbsOauth;
            oauth.incremental = true;//增量设置为true
            // onStartLoading fires before the support check, so on the unsupported path the
            // callback sees the start of loading and then onIncrementResult from this method.
            if (oauth.callback != null){
                oauth.callback.onStartLoading();
                AccountLogger.logInfo("VivoAPKOauth                                                                             ", "callback---onstartLoading");
            }
            // Writes "code" and the new scope on the flow, replacing whatever the flow held from
            // an earlier request.
            oauth.responseType = "code";//ResponseType
            oauth.config.mScope = scope;//scope
            //检测是否支持增量，不支持返回异常
            if (!AppInfoUtils.isIncrementEnabled(oauth.context)) {
                OauthResult oauthResult = new OauthResult();
                oauthResult.setStatusCode(19);
                oauthResult.setStatusMsg("Error: Vivo account not support,please upgrade vivo account app to v7.2.3.0");
                oauth.callback.onIncrementResult(oauthResult, null);
                return;
            }
            // OauthLoginCallback binds the OAuth service if the account is already logged in;
            // otherwise it opens the login screen.
            OauthCommand loginCommand = new AccountLoginCommand(new OauthLoginCallback(oauth));
            AccountLogger.logDebug(loginCommand.logTag, "Command start");
            loginCommand.packageName = AppInfoUtils.getPackageAndProcess(AppContextHolder.getContext());
            CommandServiceManager.getInstance().bindCommand(loginCommand);

        } else if (callback != null) {
            OauthResult oauthResult = new OauthResult();
            oauthResult.setStatusCode(19);
            oauthResult.setStatusMsg("Error: Vivo account not support,please upgrade vivo account app to v7.2.3.0");
            callback.onIncrementResult(oauthResult, null);
        }
    }

    /**
     * <pre>
     * 请求userinfo
     * </pre>
     *
     * @param accesstoken 用户accesstoken
     * @param callback    userinfo回调
     */
    public void requestUserInfo(String accesstoken, UserInfoCallback callback) {
        // A second call replaces the callback of a first request that may still be running,
        // because the fetcher is shared.
        mUserInfoPresenter.userInfoCallback = callback;
        // Each call starts a new thread that runs the fetch with the token and the configured app
        // id.
        new Thread(new ResourceRequestTask(mUserInfoPresenter, accesstoken, mOauthConfig.mAppID)).start();
    }

    /**
     * 销毁回调
     */
    public void unRegisterOauthCallback() {
        // Delegates to the chosen flow.
        mAbsOauth.clearCallback();
    }

    /**
     * 销毁回调
     */
    public void unRegisterUserInfoCallback() {
        mUserInfoPresenter.userInfoCallback = null;
    }

    /**
     * OauthBuilder
     * 对应vivoid的授权信息
     */
    public static class Builder {
        /**
         * Public and without a setter; OauthConfig reads it directly.
         */
        public String mState;
        private String mAppID;
        private String mRedirectUrl;
        private String mScope;
        private boolean mSilentAuth;
        private boolean mKeepCookie;
        private DisplayStyle mOauthPageType;
        /**
         * Weak, so a builder kept around does not keep a finished Activity alive.
         */
        private WeakReference<Activity> mActivity;
        /**
         * Defaults to true unless changed elsewhere, because no setter is shown for it.
         */
        private boolean mUseDefaultAccount;
        private String mSign;
        private boolean mUseNewTask;
        private String mResponseType;
        private String mNonce;

        /**
         * Throws a RuntimeException when the application context is null. It stores the context in
         * AppContextHolder only if that is empty, so the first builder's context wins.
         */
        public Builder(Activity activity) {
            Context applicationContext = activity.getApplicationContext();
            if (applicationContext == null) {
                throw new RuntimeException("BaseLib initSdk failed because context null !!!");
            }
            if (AppContextHolder.context == null) {
                AppContextHolder.context = applicationContext.getApplicationContext();
            }
            this.mActivity = new WeakReference<>(activity);
            this.mUseDefaultAccount = true;
        }

        /**
         * These static accessors take the builder as an argument and are read by OauthConfig when
         * copying.
         */
        public static WeakReference getActivity(Builder builder) {
            return builder.mActivity;
        }

        public static String getAppID(Builder builder) {
            return builder.mAppID;
        }

        public static boolean getKeepCookie(Builder builder) {
            return builder.mKeepCookie;
        }

        public static DisplayStyle getOauthPageType(Builder builder) {
            return builder.mOauthPageType;
        }

        public static String getRedirectUrl(Builder builder) {
            return builder.mRedirectUrl;
        }

        public static String getScope(Builder builder) {
            return builder.mScope;
        }

        public static String getSign(Builder builder) {
            return builder.mSign;
        }

        public static boolean isSilentAuth(Builder builder) {
            return builder.mSilentAuth;
        }

        public static boolean isUseDefaultAccount(Builder builder) {
            return builder.mUseDefaultAccount;
        }

        public static boolean isUseNewTask(Builder builder) {
            return builder.mUseNewTask;
        }

        /**
         * All real setup happens in the private constructor that this one calls.
         */
        public Oauth build() {
            return new Oauth(this, 0);
        }

        /**
         * Each call returns a new OauthConfig copied from the builder's current fields.
         */
        public OauthConfig getOauthConfig() {
            return new OauthConfig(this);
        }

        public Builder setAppID(String appID) {
            mAppID = appID;
            return this;
        }

        public Builder setKeepCookie(boolean keepCookie) {
            mKeepCookie = keepCookie;
            return this;
        }

        public Builder setRedirectUrl(String redirectUrl) {
            mRedirectUrl = redirectUrl;
            return this;
        }

        public Builder setScope(String scope) {
            mScope = scope;
            return this;
        }

        public Builder setSign(String sign) {
            mSign = sign;
            return this;
        }

        public Builder setSilentAuth(boolean silentAuth) {
            mSilentAuth = silentAuth;
            return this;
        }

        public Builder setUseNewTask(boolean useNewTask) {
            mUseNewTask = useNewTask;
            return this;
        }


    }

    /**
     * Its fields are public and mutable; requestAccesstoken changes mOauthPageType on the instance
     * that Oauth holds, and later requests see that change.
     */
    public static class OauthConfig {

        public String mAppID;
        public String mRedirectUrl;
        public String mState;
        public String mScope;
        public boolean mSilentAuth;
        public boolean mKeepCookies;
        //授权界面样式
        public DisplayStyle mOauthPageType;
        public WeakReference<Activity> mActivity;
        /**
         * Not set by the constructor, so it starts false.
         */
        public boolean mUseSDKPermissonActivity;
        public boolean mUseDefaultAccount;
        /**
         * Not set by the constructor, so it starts false.
         */
        public boolean mSwitchAccount;
        public String mSign;
        public boolean mUseNewTask;

        /**
         * Copies the builder's WeakReference itself rather than wrapping the Activity again, so
         * the config and the builder point to the same reference.
         */
        public OauthConfig(Builder builder) {
            this.mAppID = Builder.getAppID(builder);
            this.mRedirectUrl = Builder.getRedirectUrl(builder);
            this.mScope = Builder.getScope(builder);
            this.mState = builder.mState;
            this.mActivity = Builder.getActivity(builder);
            this.mSilentAuth = Builder.isSilentAuth(builder);
            this.mOauthPageType = Builder.getOauthPageType(builder);
            this.mKeepCookies = Builder.getKeepCookie(builder);
            this.mUseDefaultAccount = Builder.isUseDefaultAccount(builder);
            this.mUseNewTask = Builder.isUseNewTask(builder);
            this.mSign = Builder.getSign(builder);
        }
    }

}
