/*
 * A response type that adds a heat-dispatch model, null by default, to NBaseResponse.
 */
package com.didiglobal.driver.component.heatdispatch

import com.didiglobal.driver.component.heatdispatch.model.HeatDispatchModel
import com.garvidor.didi.tnet.NBaseResponse

data class HeatDispatchModelResponse(var data: HeatDispatchModel? = null) : NBaseResponse()
