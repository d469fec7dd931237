/*
 * Login response whose result is a long, with a shared "token" key constant next to it.
 */
package com.obrelio.fitness.net.result;

public class LoginResult extends BaseResult {

    public static final String TOKEN = "token";

    public long result;

}
