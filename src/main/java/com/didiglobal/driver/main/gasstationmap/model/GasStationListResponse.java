/*
 * Defines the Gson-mapped response for a gas station list, exposing its parsed "data" object
 * through a getter.
 */
package com.didiglobal.driver.main.gasstationmap.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

public final class GasStationListResponse extends NBaseResponse {
    /**
     * data
     */
    @SerializedName("data")
    private GasStationList data;

    /**
     * Returns null when the JSON carries no "data" key, since Gson then leaves the field unset.
     */
    public final GasStationList getData() {
        return this.data;
    }
}
