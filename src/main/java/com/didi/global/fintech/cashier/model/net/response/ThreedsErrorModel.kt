/*
 * Carries a 3DS error from the server as Gson reads it: code, title, detail text and a button
 * whose type is one of two constants.
 */
package com.didi.global.fintech.cashier.model.net.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ThreedsErrorModel(

    @SerializedName("err_code")
    var errCode: String? = null,

    @SerializedName("err_title")
    var errTitle: String? = null,

    @SerializedName("err_detail")
    var errDetail: String? = null,


    @SerializedName("err_btn")
    var errBtn: ThreedsErrorModelBtn? = null
) {

    class ThreedsErrorModelBtn : Serializable{
        companion object {
            const val TYPE_OK = "Ok"
            const val TYPE_RETRY = "Retry"
        }

        @SerializedName("content")
        var content: String? = null

        /**
         * Starts as TYPE_OK, so JSON without a type key yields an Ok button; an explicit null in
         * the JSON still replaces it with null.
         */
        @SerializedName("type")
        var type: String? = TYPE_OK
    }

}
