/*
 * Gson-mapped response from the BFF call, whose data.a3_token holds the token. toDeviceInfo copies
 * errno, errmsg and the token into NA3DeviceInfo, so both request paths feed the same listener
 * type; a null data block leaves the token unset.
 */
package com.didiglobal.driver.core.support.util;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.io.Serializable;

public class NBffA3TokenResponse extends NBaseResponse implements Serializable{

    @SerializedName("data")
    public A3TokenData data;


    public static class A3TokenData{
        @SerializedName("a3_token")
        public String A3Token;
    }

    public NA3DeviceInfo toDeviceInfo(){
        NA3DeviceInfo deviceInfo = new NA3DeviceInfo();
        deviceInfo.setErrmsg(errmsg);
        deviceInfo.setErrno(errno);
        if (data != null) {
            deviceInfo.data = data.A3Token;
        }
        return deviceInfo;
    }

}
