/*
 * Response envelope based on NBaseResponse; Gson maps its "data" key to a DashBoardCardSetData,
 * and getData returns null when that key is absent.
 */
package com.didiglobal.driver.home.component.incomecard.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

public final class DashBoardConfigResponse extends NBaseResponse {
    @SerializedName("data")
    private DashBoardCardSetData data;

    public final DashBoardCardSetData getData() {
        return data;
    }
}
