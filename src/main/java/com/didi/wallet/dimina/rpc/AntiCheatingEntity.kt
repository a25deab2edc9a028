/*
 * Gson-mapped response with an errno code and a nested accessFlag. Every field is nullable, so a
 * missing key leaves it null.
 */
package com.didi.wallet.dimina.rpc

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AntiCheatingEntity(
    @SerializedName("data")
    var data: AntiCheatingDataEntity? = null,
    @SerializedName("errno")
    var errno: Int? = null
) : Serializable {
    data class AntiCheatingDataEntity(
        @SerializedName("accessFlag")
        var accessFlag: Boolean? = null
    ) : Serializable
}
