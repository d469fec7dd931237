/*
 * String keys for key-value storage; each value is the same as its constant name.
 */
package com.obrelio.fitness.util;

public interface SPConstants {
    String USER_ID = "USER_ID";
    String USER_TOKEN = "USER_TOKEN";

    String USER_INPUT_PHONE_NUM = "USER_INPUT_PHONE_NUM";

    String SHOW_ARGUMENT = "SHOW_ARGUMENT";
}
