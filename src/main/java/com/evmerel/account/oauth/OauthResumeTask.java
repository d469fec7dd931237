/*
 * Restarts password verification for an OauthLoginFlow. It removes the flow's password listener,
 * clears the manager's activity and unbinds, then adds the listener back and launches verification
 * if the flow's Activity is still alive. The contains check keeps this task from adding a second
 * copy of the listener.
 */
package com.evmerel.account.oauth;

public final class OauthResumeTask implements Runnable {

    public final OauthLoginFlow oauth;

    public OauthResumeTask(OauthLoginFlow oauth) {
        this.oauth = oauth;
    }

    @Override
    public final void run() {
        //强制更新密码变更认证回调
        OAuthAccountManager accountManager = oauth.accountManager;
        AccountLogger.logInfo("OAuthAccountManager", "unRegistOnPasswordInfoVerifyListener.size(): ");
        if (oauth.passwordVerifyListener != null) {
            accountManager.passwordInfoVerifyListeners.remove(oauth.passwordVerifyListener);
        }
        // The activity is cleared before unbind, and the listener is re-added only after unbind.
        accountManager.activity = null;
        accountManager.unbind();
        OAuthAccountManager listenerManager = oauth.accountManager;
        if (oauth.passwordVerifyListener != null
                && !listenerManager.passwordInfoVerifyListeners.contains(oauth.passwordVerifyListener)) {
            listenerManager.passwordInfoVerifyListeners.add(oauth.passwordVerifyListener);
        }
        AccountLogger.logInfo("OAuthAccountManager",
                "onPasswordInfoVerifyListeners.size(): " + listenerManager.passwordInfoVerifyListeners.size());
        // Verification is launched only when the Activity is still reachable; otherwise the task
        // ends after re-adding the listener.
        if (oauth.activityRef != null && oauth.activityRef.get() != null) {
            oauth.accountManager.launchVerify(oauth.context.getPackageName(), oauth.activityRef.get());
        }
    }
}
