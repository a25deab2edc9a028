package com.didiglobal.driver.core.support.nmodel;

import com.garvidor.didi.tnet.NBaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * A banner of the home page: its picture, the page it links to and the tracking data of its
 * clicks and closes.
 */
public class NBannerResponse extends NBaseResponse {

    @SerializedName("id")
    public String id;

    @SerializedName("pic_url")
    public String pic_url;

    @SerializedName("to_page_link")
    public String to_page_link;

    @SerializedName("log_data")
    public Map<String, Object> logData;
}
