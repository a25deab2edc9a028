/*
 * Serializable Gson response whose data holds a BroadOrderCard under pull_data and an extra block
 * with display_time.
 */
package com.didichuxing.driver.orderflow.common.net.model;

import com.didiglobal.driver.order.broad.model.BroadOrderCard;
import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.io.Serializable;

public class NOrderCardResponse extends NBaseResponse implements Serializable {

    @SerializedName("data")
    public Data data;

    /**
     * Both fields stay null when their keys are absent.
     */
    public static class Data implements Serializable {
        @SerializedName("extra")
        public Extra extra;

        @SerializedName("pull_data")
        public BroadOrderCard pull_data;
    }

    public static class Extra implements Serializable {
        /**
         * Read as an int, so a missing key gives 0.
         */
        @SerializedName("display_time")
        public int display_time;
    }


}
