/*
 * Request body wrapping a single access token string.
 */
package com.obrelio.fitness.net.param;

public class QuickLoginParam extends BaseParam {
    public String accessToken;

    public QuickLoginParam(String accessToken) {
        this.accessToken = accessToken;
    }
}
