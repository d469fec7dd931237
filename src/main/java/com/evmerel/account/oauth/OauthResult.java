/*
 * Carries one authorization outcome (status code, message, access token, scope, expiry and code)
 * and can be passed as a Parcelable through Intents and Bundles. writeToParcel and the Parcel
 * constructor must keep the same order: an int status, three strings, an int expiry, then the code
 * string. A new field has to be added at the same position in both, or every later field would
 * read the wrong value.
 */
package com.evmerel.account.oauth;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * vivo授权结果对象
 */
public class OauthResult implements Parcelable {
    /**
     * Android looks up this static CREATOR by name to rebuild results; newArray returns an array
     * of nulls of the requested size.
     */
    public static final Creator<OauthResult> CREATOR = new Creator<OauthResult>() {
        @Override
        public OauthResult createFromParcel(Parcel source) {
            return new OauthResult(source);
        }

        @Override
        public OauthResult[] newArray(int size) {
            return new OauthResult[size];
        }
    };
    // 授权结果标识
    private int mStatusCode;
    // 授权信息
    private String mStatusMsg;
    // accesstoken
    private String mAccesstoken;
    // 已获得授权的作用域
    private String mScope;
    // accesstoken过期时间
    private int mExpireIn;
    // 用户code
    private String mCode;

    /**
     * Leaves the status and expiry at 0 and every string null until the setters run.
     */
    public OauthResult() {
    }

    public String getAccesstoken() {
        return mAccesstoken;
    }

    public String getCode() {
        return mCode;
    }

    public int getExpireIn() {
        return mExpireIn;
    }

    public String getScope() {
        return mScope;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getStatusMsg() {
        return mStatusMsg;
    }

    public void setAccesstoken(String accesstoken) {
        mAccesstoken = accesstoken;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public void setExpireIn(int expireIn) {
        mExpireIn = expireIn;
    }

    public void setScope(String scope) {
        mScope = scope;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    public void setStatusMsg(String statusMsg) {
        mStatusMsg = statusMsg;
    }

    @Override
    public String toString() {
        return "OauthResult{" +
                "mStatusCode=" + mStatusCode +
                ", mStatusMsg='" + mStatusMsg + '\'' +
                ", mAccesstoken='" + mAccesstoken + '\'' +
                ", mScope='" + mScope + '\'' +
                ", mExpireIn=" + mExpireIn +
                ", mCode='" + mCode + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: status, message, token, scope, expiry, code.
        dest.writeInt(this.mStatusCode);
        dest.writeString(this.mStatusMsg);
        dest.writeString(this.mAccesstoken);
        dest.writeString(this.mScope);
        dest.writeInt(this.mExpireIn);
        dest.writeString(this.mCode);
    }

    /**
     * Reads in exactly the order that writeToParcel writes.
     */
    public OauthResult(Parcel in) {
        this.mStatusCode = in.readInt();
        this.mStatusMsg = in.readString();
        this.mAccesstoken = in.readString();
        this.mScope = in.readString();
        this.mExpireIn = in.readInt();
        this.mCode = in.readString();
    }
}
