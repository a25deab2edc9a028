package com.didichuxing.driver.orderflow.common.net.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.util.List;

/**
 * The answer to asking whether a carpool passenger's seat count may change, with the counts offered.
 */
public class NChangeSeatCheckResponse extends NBaseResponse {
    /**
     * Whether the passenger's seat count can still be changed; when not, title, text and button
     * say why.
     */
    @SerializedName("can_change")
    public boolean canChange;
    @SerializedName("config_pool_seat")
    public List<Integer> configPoolSeat;
    @SerializedName("default_count")
    public int defaultCount;
    @SerializedName("title")
    public String title;
    @SerializedName("text")
    public String text;
    @SerializedName("button")
    public String button;
}
