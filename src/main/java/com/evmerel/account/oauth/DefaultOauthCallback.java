/*
 * Empty implementation of OauthCallback2, which declares no methods to override.
 */
package com.evmerel.account.oauth;

public final class DefaultOauthCallback implements OauthCallback2 {
}
