/*
 * Holds the bargaining data that Gson parses from snake_case JSON keys: a section title, the price
 * options, one extra option, and the title, subtitle and time shown while waiting.
 */
package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so any key missing from the JSON leaves its field
 * null.
 */
data class BargainInfo(
        @SerializedName("divide_title")
        var divideTitle: String? = null,
        @SerializedName("bargaining_options")
        var options: List<BargainOption>? = null,
        @SerializedName("other_option_info")
        var otherOptionInfo: OtherBargainOptionInfo? = null,
        @SerializedName("wait_title")
        var waitTitle: String? = null,
        @SerializedName("wait_subtitle")
        var waitSubtitle: String? = null,
        @SerializedName("wait_time")
        var waitTime: Int? = null
)
