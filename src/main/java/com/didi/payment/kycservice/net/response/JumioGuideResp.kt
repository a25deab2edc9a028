package com.didi.payment.kycservice.net.response

import com.didi.payment.commonsdk.net.WBaseResp
import java.io.Serializable

/**
 * The identity check's guide reply. Its time selection offers days, each with the hours at which
 * the user can be reminded (the time of each hour is what the delayed push is set to).
 */
class JumioGuideResp : WBaseResp() {

    class TimeSelectDetail : Serializable {
        var innerTitle: String? = null
        var data: List<DayTime>? = null
    }

    class DayTime : Serializable {
        var display: String? = null
        var hour: List<HourTime>? = null
    }

    class HourTime : Serializable {
        var display: String? = null
        var time: Long? = null
    }
}
