/*
 * Gson-mapped response whose data object wraps a list of app ID strings, and either level may be
 * null.
 */
package com.didi.wallet.dimina.rpc

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PreLoadAppIdsEntity(
    @SerializedName("data")
    var data: PreLoadAppIdEntity? = null
) : Serializable {

    data class PreLoadAppIdEntity(
        @SerializedName("appIds")
        var appIds: List<String>? = null
    ) : Serializable
}
