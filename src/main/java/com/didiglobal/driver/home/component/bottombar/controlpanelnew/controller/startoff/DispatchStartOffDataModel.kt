/*
 * Response model for dispatch start-off data; all fields have defaults, so it can be built with no
 * arguments, and restTime alone is mutable.
 */
package com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.startoff

import com.garvidor.didi.tnet.NBaseResponse

data class DispatchStartOffDataModel(
    val showType: Int = 0,
    val mainTitle: String = "",
    val subTitle: String = "",
    val intervalTime: Int = 0,
    var restTime: Int = 0,
    val scene: String = ""
)
    : NBaseResponse()
