/*
 * Final class with no members; it defines no constants.
 */
package com.evmerel.account.oauth;

public final class OauthConstants2 {
}
