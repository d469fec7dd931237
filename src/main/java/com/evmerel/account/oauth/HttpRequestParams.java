/*
 * Plain holder of request settings, kept as public mutable fields with no behaviour.
 */
package com.evmerel.account.oauth;

public final class HttpRequestParams {
    public boolean silentAuth;
    public int authType;
    public int appVersionCode;
    public String appId;
    public int requestType;
    public int accountVersionCode;
    public String sdkVersion;
}
