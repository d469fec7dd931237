package com.evmerel.account.oauth;

/** String joining for log and address text. */
public final class Logger {
    private Logger() {
    }

    public static String concat(String a, String b) {
        return a + b;
    }
}
