/*
 * Pairs a day quota and a night quota, both nullable, with no defaults.
 */
package com.didi.payment.wallet.global.model.resp

import java.io.Serializable

data class DayAndNightInfo(
    var dayQuota: NightLimit?,
    var nightQuota: NightLimit?
) : Serializable
