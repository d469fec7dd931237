/*
 * Hands an already parsed UserInfoResult to the fetcher's current UserInfoCallback. Posted by
 * ResultDispatcher, it runs on the main thread, and without a callback the result is dropped.
 */
package com.evmerel.account.oauth;

public final class SuccessResultRunnable implements Runnable {
        public final UserInfoFetcher.ResultDispatcher dispatcher;
        public final UserInfoResult result;

        public SuccessResultRunnable(UserInfoFetcher.ResultDispatcher dispatcher, UserInfoResult result) {
            this.dispatcher = dispatcher;
            this.result = result;
        }

        @Override
        public final void run() {
            UserInfoCallback callback = dispatcher.fetcher.userInfoCallback;
            if (callback != null) {
                callback.onUseInfoResult(result);
            }
        }
    }
