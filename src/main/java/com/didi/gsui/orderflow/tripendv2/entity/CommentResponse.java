/*
 * Gson model of a comment reply whose data is a list of untyped objects.
 */
package com.didi.gsui.orderflow.tripendv2.entity;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.util.ArrayList;

public final class CommentResponse extends NBaseResponse {
    @SerializedName("data")
    private ArrayList<Object> data;
}
