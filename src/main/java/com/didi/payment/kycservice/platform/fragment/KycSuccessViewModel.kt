/*
 * Reuses KycResultViewModel unchanged as the success screen's view model.
 */
package com.didi.payment.kycservice.platform.fragment

import android.app.Application

class KycSuccessViewModel(application: Application) : KycResultViewModel(application) {

}
