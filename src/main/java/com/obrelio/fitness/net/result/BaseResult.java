package com.obrelio.fitness.net.result;

/**
 * Envelope of every server reply: code 200 is success, -2 means logged out, 203 means the user
 * must buy; message is shown when the code is not 200.
 */
public class BaseResult {
    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
