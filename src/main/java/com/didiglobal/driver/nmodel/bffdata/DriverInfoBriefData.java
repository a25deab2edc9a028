/*
 * Holds brief driver profile data for display: name, avatar URL, QR code URL and an optional
 * Equity entry that pairs an icon with a target link.
 */
package com.didiglobal.driver.nmodel.bffdata;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

public class DriverInfoBriefData extends NBaseResponse {

    @SerializedName("d_name")
    public String dNmae;//司机名字

    @SerializedName("head_url")
    public String headUrl;//司机头像

    @SerializedName("qrcode_url")
    public String arcodeUrl;//二维码Url

    @SerializedName("equity")
    public Equity equity;


    public static class Equity {
        @SerializedName("icon_url")
        public String iconUrl;
        @SerializedName("target_url")
        public String targetUrl;
    }

}
