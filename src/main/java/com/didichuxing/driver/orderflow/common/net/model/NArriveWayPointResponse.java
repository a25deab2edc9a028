/*
 * Base network response whose data object carries a WayPointInfo and an alert read from separate
 * keys.
 */
package com.didichuxing.driver.orderflow.common.net.model;

import com.didichuxing.driver.model.ServingAlertInfo;
import com.didiglobal.driver.order.model.WayPointInfo;
import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

public class NArriveWayPointResponse extends NBaseResponse {
    @SerializedName("data")
    public WayPointData data;

    /**
     * Declared as a non-static inner class, so each instance belongs to an enclosing response.
     */
    public class WayPointData{
        @SerializedName("way_point_info")
        public WayPointInfo way_point_info;

        @SerializedName("alert_info")
        public ServingAlertInfo alertInfo;
    }
}
