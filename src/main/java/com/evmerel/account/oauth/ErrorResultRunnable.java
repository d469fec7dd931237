/*
 * ResultDispatcher posts this runnable to the main thread to report a failure as a UserInfoResult
 * carrying STATUS_OTHER_ERROR and the given message.
 */
package com.evmerel.account.oauth;

public final class ErrorResultRunnable implements Runnable {
        public final UserInfoFetcher.ResultDispatcher dispatcher;
        public final String message;

        public ErrorResultRunnable(UserInfoFetcher.ResultDispatcher dispatcher, String message) {
            this.dispatcher = dispatcher;
            this.message = message;
        }

        @Override
        public final void run() {
            // The callback is read when the runnable runs, so any change made after posting still
            // takes effect. A null callback drops the result.
            UserInfoCallback callback = dispatcher.fetcher.userInfoCallback;
            if (callback != null) {
                UserInfoResult result = new UserInfoResult();
                result.setStatusCode(Oauth.STATUS.STATUS_OTHER_ERROR);
                result.setStatusMsg(message);
                callback.onUseInfoResult(result);
            }
        }
    }
