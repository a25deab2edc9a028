/*
 * Gson-mapped reply of the hot-spot check request: the base response plus a data object whose
 * is_hot holds the server's int flag.
 */
package com.didiglobal.driver.gsui.manager;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

public class CheckInHotResponse extends NBaseResponse {
    /**
     * 热点状态数据
     */
    @SerializedName("data")
    public HotStatus data;

    public class HotStatus {
        /**
         * 是否在热点
         */
        @SerializedName("is_hot")
        public int is_hot;
    }
}
