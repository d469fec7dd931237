/*
 * Collects a client id, scope, state, nonce and response type through QuickOauthBuilder, and fixes
 * them in a QuickOauthConfig when built. It starts quick one-key authorization by binding a
 * QuickOneKeyLoginCommand through CommandServiceManager. The builder also fills the process-wide
 * AppContextHolder context on first use. The request method first checks that the account app
 * supports incremental features. If it does not, the method answers the callback with -10 and a
 * message and binds nothing.
 */
package com.evmerel.account.oauth;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public class QuickOauth {
    private static final String TAG = "QuickOauth";
    /**
     * Created once at construction, so builder changes made after build do not reach it.
     */
    private final QuickOauthConfig mQuickOauthConfig;
    private OauthConstants2 mHybridOauth;

    public QuickOauth(QuickOauthBuilder builder, int flag) {
        this(builder);
    }

    private QuickOauth(QuickOauthBuilder builder) {
        mQuickOauthConfig = builder.getQuickOauthConfig();
    }

    /**
     * OauthBuilder
     * 对应vivoid的授权信息
     */
    public static class QuickOauthBuilder {

        /**
         * Set only by the Activity constructor; the Context constructor leaves it null, and that
         * null then reaches the config.
         */
        public WeakReference<Activity> mActivity;
        private String mClientId;
        private String mScope;
        private String mState;
        private String mNonce;
        private String mResponseType;

        /**
         * Throws a RuntimeException when context is null. No Activity is kept, and the global
         * context is set only if it was empty.
         */
        public QuickOauthBuilder(Context context) {
            if (context == null) {
                throw new RuntimeException("BaseLib initSdk failed because context null !!!");
            }
            if (AppContextHolder.context == null) {
                AppContextHolder.context = context.getApplicationContext();
            }
        }

        /**
         * Throws when the Activity has no application context. The first builder to run fills
         * AppContextHolder, and later builders leave it as it is.
         */
        public QuickOauthBuilder(Activity activity) {
            Context applicationContext = activity.getApplicationContext();
            if (applicationContext == null) {
                throw new RuntimeException("BaseLib initSdk failed because context null !!!");
            }
            if (AppContextHolder.context == null) {
                AppContextHolder.context = applicationContext.getApplicationContext();
            }
            this.mActivity = new WeakReference<>(activity);

        }

        public static String getClientId(QuickOauthBuilder builder) {
            return builder.mClientId;
        }

        public static String getNonce(QuickOauthBuilder builder) {
            return builder.mNonce;
        }

        public static String getResponseType(QuickOauthBuilder builder) {
            return builder.mResponseType;
        }

        public static String getScope(QuickOauthBuilder builder) {
            return builder.mScope;
        }

        public static String getState(QuickOauthBuilder builder) {
            return builder.mState;
        }

        /**
         * Delegates to the private constructor, which takes the config snapshot.
         */
        public QuickOauth build() {
            return new QuickOauth(this, 0);
        }

        /**
         * Returns a new config on each call, copied from the builder's current fields.
         */
        public QuickOauthConfig getQuickOauthConfig() {
            return new QuickOauthConfig(this);
        }

        /**
         * APPid
         */
        public QuickOauthBuilder setClientId(String clientId) {
            mClientId = clientId;
            return this;
        }

        public QuickOauthBuilder setNonce(String nonce) {
            mNonce = nonce;
            return this;
        }

        public QuickOauthBuilder setResponseType(String responseType) {
            mResponseType = responseType;
            return this;
        }

        public QuickOauthBuilder setScope(String scope) {
            mScope = scope;
            return this;
        }

        public QuickOauthBuilder setState(String state) {
            mState = state;
            return this;
        }
    }

    public static class QuickOauthConfig {

        public String mClientId;
        public String mScope;
        public String mState;
        public String mResponseType;
        public String mNonce;

        public WeakReference<Activity> mActivity;


        /**
         * Shares the builder's WeakReference instead of making a new one.
         */
        public QuickOauthConfig(QuickOauthBuilder builder) {
            this.mClientId = QuickOauthBuilder.getClientId(builder);
            this.mScope = QuickOauthBuilder.getScope(builder);
            this.mState = QuickOauthBuilder.getState(builder);
            this.mResponseType = QuickOauthBuilder.getResponseType(builder);
            this.mNonce = QuickOauthBuilder.getNonce(builder);
            this.mActivity = builder.mActivity;
        }
    }

    public void createVivoQuickAuthorizationRequest(CreateVivoAuthorizationResultCallback callback) {
        // The support check comes before any command is built, so an unsupported account app gets
        // only the callback with -10.
        if(!AppInfoUtils.isIncrementEnabled(AppContextHolder.getContext())){
            callback.onCreateVivoAuthorizationResult(-10,"Error: Vivo account not support,please upgrade vivo account app to v7.2.3.0");
            return;
        }
        // getQuickOauthConfig returns the same object each time, so changes a caller makes to that
        // config carry into this and later requests.
        OauthCommand quickOauthCmd = new QuickOneKeyLoginCommand(callback, getQuickOauthConfig());
        AccountLogger.logDebug(quickOauthCmd.logTag, "Command start");
        // Tags the command with package and process names read from the global context that the
        // builder fills.
        quickOauthCmd.packageName = AppInfoUtils.getPackageAndProcess(AppContextHolder.getContext());
        CommandServiceManager.getInstance().bindCommand(quickOauthCmd);
    }

    /**
     * 获取授权信息
     */
    public QuickOauthConfig getQuickOauthConfig() {
        return mQuickOauthConfig;
    }

    /**
     * 销毁回调
     */
    public void unRegisterQuickOauth() {

    }

    public void requestQuickOauth(CreateVivoAuthorizationResultCallback callback) {

       mHybridOauth = new OauthConstants2();

    }

}
