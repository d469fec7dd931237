package com.obrelio.fitness.net.model;

/**
 * BaseResult response whose payload is a long in result. It also defines the "token" key constant.
 */
public class LoginResult extends BaseResult {
    public static final String TOKEN = "token";
    public long result;
}
