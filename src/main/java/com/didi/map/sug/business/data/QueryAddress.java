package com.didi.map.sug.business.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A place-search reply to a text search.
 */
public class QueryAddress implements Serializable {

    /** The places found, best first. */
    @SerializedName("result")
    public ArrayList<POI> result;
}
