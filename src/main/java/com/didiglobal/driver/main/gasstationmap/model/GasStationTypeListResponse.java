/*
 * Defines the Gson-mapped response carrying a gas station type list under the JSON key "data",
 * read through a getter.
 */
package com.didiglobal.driver.main.gasstationmap.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

public final class GasStationTypeListResponse extends NBaseResponse {
    /**
     * data
     */
    @SerializedName("data")
    private GasStationTypeList data;

    /**
     * Returns null when the response body has no "data" key.
     */
    public final GasStationTypeList getData() {
        return this.data;
    }
}
