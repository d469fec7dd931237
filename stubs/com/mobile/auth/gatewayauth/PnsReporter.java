// Stand-in for the carrier number-auth (one-click login) SDK: its log reporter.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    public boolean loggerEnabled = true;

    public void setLoggerEnable(boolean enable) {
        loggerEnabled = enable;
    }
}
