package com.evmerel.account.oauth;

/**
 * Plain mutable holder; unset fields keep Java defaults of zero, false and null.
 */
public final class HttpRequestParams {
    public boolean useCache;
    public int requestFlags;
    public int responseType;
    public String appId;
    public int timeoutSeconds;
    public int retryCount;
    public String accessToken;
}
