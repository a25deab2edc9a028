/*
 * Response model that Gson fills from the button_text and toast_text keys, on top of the
 * NBaseResponse fields.
 */
package com.didi.gsui.orderflow2.traveldetail.model

import com.google.gson.annotations.SerializedName
import com.garvidor.didi.tnet.NBaseResponse

data class StopMatchResponse(
    @SerializedName("button_text")
    val buttonText: String = "",
    @SerializedName("toast_text")
    val toastText: String = "",
) : NBaseResponse()
