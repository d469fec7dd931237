/*
 * Empty interface with no methods; DefaultOauthCallback implements it.
 */
package com.evmerel.account.oauth;

public interface OauthCallback2 {

}
