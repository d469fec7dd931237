/*
 * Empty final class that declares no constants or methods.
 */
package com.evmerel.account.oauth;

public final class OauthConstants {
}
