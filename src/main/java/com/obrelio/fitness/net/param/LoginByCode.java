/*
 * Login request body that sends the phone number, a code key and the code itself together, all as
 * strings.
 */
package com.obrelio.fitness.net.param;

public class LoginByCode extends BaseParam {
    public String phone;
    public String codeKey;
    public String code;

    public LoginByCode(String phone, String codeKey, String code) {
        this.phone = phone;
        this.codeKey = codeKey;
        this.code = code;
    }
}
