// Stand-in for an internal network helper of the Sigmob ad SDK (not served): the two callbacks the
// app's dispatcher hands a request's answer to.
package com.sigmob.sdk.base.network;

public class e {
    public interface a_2 {
        void a(String url, String body);
    }

    public interface b {
        void a(String url, String error);
    }

    /** Hands a successful answer of the url to its listener. */
    public static void h(e owner, String url, String body, a_2 listener) {
        listener.a(url, body);
    }

    /** Hands a failed request of the url to its listener. */
    public static void e(e owner, String url, String error, b listener) {
        listener.a(url, error);
    }
}
