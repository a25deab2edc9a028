/*
 * Serializable holder for verification parameters read from JSON: the check_type string array and
 * an atoDomain object of type RCVAtoDomainResponse.
 */
package com.didiglobal.pay.paysecure.net.pojo.response;

import com.didiglobal.pay.rcv.net.response.RCVAtoDomainResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class UserVerificationParams implements Serializable {
    @SerializedName("check_type")
    private String[] checkType;
    @SerializedName("atoDomain")
    private RCVAtoDomainResponse atoDomain;

    /**
     * Returns the array field itself, not a copy, so changes the caller makes show up in this
     * object.
     */
    public final String[] getCheckType() {
        return checkType;
    }

    public final RCVAtoDomainResponse getAtoDomain() {
        return atoDomain;
    }
}
