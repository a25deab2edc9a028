package com.didi.payment.commonsdk.spi

import com.didi.global.wallet.service.function.surveydialog.CommonSurveyDialogData

/** The survey that the survey page shows next: set before the page opens, cleared when it closes. */
object SurveyDialogInfo {
    @JvmStatic
    var info: CommonSurveyDialogData? = null
}
