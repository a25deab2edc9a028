/*
 * Defines the Gson-mapped response carrying a gas station tag list under the JSON key "data", read
 * through one getter.
 */
package com.didiglobal.driver.main.gasstationmap.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

public final class GasStationTagResponse extends NBaseResponse {
    /**
     * data的主体内容
     */
    @SerializedName("data")
    private GasStationTagList data;

    /**
     * Returns null when the response body has no "data" key.
     */
    public final GasStationTagList getData() {
        return data;
    }

}
