/*
 * Defines the Gson-mapped response for a navigation distance call, exposing the parsed "data"
 * object through a read-only getter.
 */
package com.didiglobal.driver.main.gasstationmap.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

public final class GasStationNaviDistanceResponse extends NBaseResponse {
    /**
     * data
     */
    @SerializedName("data")
    private GasStationNaviDistance data;


    /**
     * Returns null when the JSON has no "data" key, since Gson leaves the field unset.
     */
    public final GasStationNaviDistance getData() {
        return this.data;
    }
}
