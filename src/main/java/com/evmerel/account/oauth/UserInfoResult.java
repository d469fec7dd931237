/*
 * Holds user info from a JSON response: status, openid, nickname, avatar and phone number. setJson
 * keeps the raw text and fills the fields from it. The plain setters overwrite single fields, and
 * toString prints every field but the raw JSON on one line.
 */
package com.evmerel.account.oauth;

import org.json.JSONObject;

public class UserInfoResult {
    private String avatar;
    private String json;
    private String nickname;
    private String openid;
    private String phoneNum;
    private int statusCode;
    private String statusMsg;

    public String getAvatar() {
        return this.avatar;
    }

    public String getJson() {
        return this.json;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getOpenid() {
        return this.openid;
    }

    public String getPhoneNum() {
        return this.phoneNum;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public String getStatusMsg() {
        return this.statusMsg;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * The raw text is stored before parsing, so it is kept even when parsing fails. Invalid JSON
     * leaves every other field as it was. A "state" that is not an integer, e.g. "ok", only leaves
     * statusCode unchanged, and the remaining keys are still read. optString gives "" for missing
     * keys, so absent fields become empty strings, not null.
     */
    public void setJson(String json) {
        this.json = json;
        try {
            JSONObject jsonObject = new JSONObject(json);
            try {
                this.statusCode = Integer.parseInt(jsonObject.optString("state"));
            } catch (Exception e){
                e.printStackTrace();
            }
            this.openid = jsonObject.optString("openid");
            this.nickname = jsonObject.optString("nickname");
            this.avatar = jsonObject.optString("avatar");
            // phoneNum is filled from the "watermark" key.
            this.phoneNum = jsonObject.optString("watermark");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UserInfoResult{");
        sb.append("statusCode=");
        sb.append(this.statusCode).append(", statusMsg='");
        sb.append(this.statusMsg).append("', openid='");
        sb.append(this.openid).append("', nickname='");
        sb.append(this.nickname).append("', avatar='");
        sb.append(this.avatar).append("',phone='");
        return android.support.v4.media.a_2.s(sb, this.phoneNum, "'}");
    }
}
