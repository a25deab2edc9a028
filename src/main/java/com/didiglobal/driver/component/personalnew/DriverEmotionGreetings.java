/*
 * Gson model for a greeting response: a title, a subtitle and a free-form log map that
 * PersonalView shows and passes to show tracking.
 */
package com.didiglobal.driver.component.personalnew;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.io.Serializable;
import java.util.HashMap;

class DriverEmotionGreetings extends NBaseResponse implements Serializable {

    @SerializedName("text")
    public String text;
    @SerializedName("sub_text")
    public String subText;
    @SerializedName("log_data")
    public HashMap<String, Object> logData;
}
