package com.didichuxing.driver.homepage.model;

import com.garvidor.didi.tnet.NBaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer whether the driver's destination is hidden: 1 hides it.
 */
public class NDriverDestinationStatus extends NBaseResponse {

    @SerializedName("driver_destination_hide")
    public int driverDestinationHide;
}
