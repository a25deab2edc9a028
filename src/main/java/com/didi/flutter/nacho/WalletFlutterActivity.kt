/*
 * Flutter activity that, on each resume, passes the page name held in a companion field to
 * PageNameMgr. setPageName must run before resume, and one value is shared by every instance.
 */
package com.didi.flutter.nacho

import com.didi.payment.ut.IFinPageUtHost
import com.didi.payment.ut.PageNameMgr

class WalletFlutterActivity : NachoFlutterActivity(), IFinPageUtHost {

    companion object {
        private var pageName: String? = null

        @JvmStatic
        fun setPageName(name: String?) {
            pageName = name
        }
    }

    override fun ignorePageUt(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        pageName?.let {
            PageNameMgr.updateCurPageName(it)
        }
    }

}
