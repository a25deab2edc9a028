package com.didiglobal.driver.component.stayingarea.model;

import com.garvidor.didi.tnet.NBaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The driver's time in the staying area: whether the area is open to him, the rest time left, and
 * after how many seconds to ask again.
 */
public class DriverTimeInfo extends NBaseResponse {
    @SerializedName("isOpen")
    public int isOpen;
    @SerializedName("restTime")
    public int restTime;
    @SerializedName("intervalTime")
    public int intervalTime;
}
