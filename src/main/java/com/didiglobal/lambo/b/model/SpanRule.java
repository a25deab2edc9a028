/*
 * Gson-mapped rule pairing one trace name with the span names it samples.
 */
package com.didiglobal.lambo.b.model;

import com.google.gson.annotations.SerializedName;

public class SpanRule {
    @SerializedName("trace_name")
    public String traceName;

    @SerializedName("span_name")
    public String[] spanName;
}
