/*
 * Gson-mapped pair of start_time and end_time strings, each possibly null.
 */
package com.didiglobal.homepage.widget.cardview.model

import com.google.gson.annotations.SerializedName

data class TimePair(
    @SerializedName("start_time")
    val startTime: String?,

    @SerializedName("end_time")
    val endTime: String?
) {

}
