/*
 * Stand-in for the sign-in SDK's phone request model (com.didi.unifylogin.listener.model), the
 * maker's library, not rebuilt: the phone number, its country and the code typed for it.
 */
package com.didi.unifylogin.listener.model;

public class PhoneRequest {
    private final String phone;
    private final String countryId;
    private final int code;

    public PhoneRequest(String phone, String countryId, int code) {
        this.phone = phone;
        this.countryId = countryId;
        this.code = code;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountryId() {
        return countryId;
    }

    public int getCode() {
        return code;
    }
}
