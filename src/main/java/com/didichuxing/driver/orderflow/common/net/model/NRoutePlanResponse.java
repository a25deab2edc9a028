package com.didichuxing.driver.orderflow.common.net.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.util.List;

/**
 * The planned route of a carpool trip.
 */
public class NRoutePlanResponse extends NBaseResponse {
    @SerializedName("route_list")
    public List<NRoutePlanData> mRouteList;
}
