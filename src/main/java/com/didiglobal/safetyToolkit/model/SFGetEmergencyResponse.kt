/*
 * Adds a nullable payload, read from the JSON key data, to NBaseResponse.
 */
package com.didiglobal.safetyToolkit.model

import com.google.gson.annotations.SerializedName
import com.garvidor.didi.tnet.NBaseResponse

data class SFGetEmergencyResponse(
        @SerializedName("data")
        val data: SFGetEmergencyData? = null) : NBaseResponse()
