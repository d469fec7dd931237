/*
 * Concrete AbsOauth that hands the given Oauth.OauthConfig straight to its superclass.
 */
package com.evmerel.account.oauth;

public final class ConfiguredOauthRequest extends AbsOauth {

    public ConfiguredOauthRequest(Oauth.OauthConfig config) {
        super(config);
    }
}
