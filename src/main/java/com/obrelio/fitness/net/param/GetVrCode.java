/*
 * Request body holding a single phone number field.
 */
package com.obrelio.fitness.net.param;

public class GetVrCode extends BaseParam {
    public String phone;

    public GetVrCode(String phone) {
        this.phone = phone;
    }
}
