/*
 * ResultDispatcher posts this for code 202 to report STATUS_NET_ERROR with the fixed message
 * "Network error".
 */
package com.evmerel.account.oauth;

public final class NetworkErrorRunnable implements Runnable {

        public final UserInfoFetcher.ResultDispatcher dispatcher;
        public NetworkErrorRunnable(UserInfoFetcher.ResultDispatcher dispatcher) {
             this.dispatcher = dispatcher;
        }
        @Override
        public final void run() {
            UserInfoCallback callback = dispatcher.fetcher.userInfoCallback;
            // The callback is read at run time, and if none is set the result is dropped silently.
            if (callback != null) {
                UserInfoResult result = new UserInfoResult();
                result.setStatusCode(Oauth.STATUS.STATUS_NET_ERROR);
                result.setStatusMsg("Network error");
                callback.onUseInfoResult(result);
            }
        }
    }
