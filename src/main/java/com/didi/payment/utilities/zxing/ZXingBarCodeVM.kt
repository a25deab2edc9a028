/*
 * A WBaseViewModel whose loadData is empty, so it fetches nothing itself.
 */
package com.didi.payment.utilities.zxing

import android.app.Application
import com.didi.payment.commonsdk.ui.WBaseViewModel

class ZXingBarCodeVM(application: Application) : WBaseViewModel(application) {

    override fun loadData() {
    }
}
