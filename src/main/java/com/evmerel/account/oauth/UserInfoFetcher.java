/*
 * Keeps the context and callback for a user-info request and turns raw response codes into
 * callback results on the main thread. ResourceRequestTask creates a ResultDispatcher bound to
 * this fetcher and calls dispatchResult. The dispatcher wraps the outcome in a success,
 * network-error or other-error runnable and posts it to a main-looper handler, and the runnable
 * reads userInfoCallback only when it runs.
 */
package com.evmerel.account.oauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserInfoFetcher {
    public final Context context;
    public UserInfoCallback userInfoCallback;
    public final Handler mainHandler;

    public UserInfoFetcher(Context context) {
        // Tying the handler to the main looper makes callbacks run on the main thread, whatever
        // thread dispatches.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.context = context;
    }

    public final class ResultDispatcher {
        // Owning fetcher, read by the result runnables
        public final UserInfoFetcher fetcher = UserInfoFetcher.this;

        public final void dispatchResult(int responseCode, String resultString) {
            if (responseCode == 300) {
                try {
                    UserInfoResult result = new UserInfoResult();
                    // If setJson throws, the catch posts an other-error result whose message
                    // includes the exception.
                    result.setJson(resultString);

                    mainHandler.post(new SuccessResultRunnable(this, result));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    String message = "unknown error, e:  " + ex;
                    mainHandler.post(new ErrorResultRunnable(this, message));
                }
            } else if (responseCode == 202) {
                mainHandler.post(new NetworkErrorRunnable(this));
            } else {
                String message = "unknown error, resoncode " + responseCode;
                mainHandler.post(new ErrorResultRunnable(this, message));
            }
        }
    }
}
