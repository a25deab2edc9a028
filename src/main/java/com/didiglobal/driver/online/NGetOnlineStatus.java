/*
 * Reports the driver's online state, vehicle type and listen-mode sub-level, all as ints read from
 * the response.
 */
package com.didiglobal.driver.online;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

public class NGetOnlineStatus extends NBaseResponse {

    @SerializedName("is_online")
    public int isOnline;

    @SerializedName("vehicle_type")
    public int vehicle_type;

    /**
     * 听单模式等级二级分类
     */
    @SerializedName("receive_level_type")
    public int receiveLevelsType;
}
