package com.didiglobal.biz.broadorder.router.interceptor

import androidx.fragment.app.FragmentActivity
import com.didi.drouter.router.d
import com.didi.drouter.router.i

class BroadOrderPageFragmentInterceptor : d {
    override fun handle(request: i) {
        // Hides the home page and removes the order-serving page in one transaction. A fragment
        // that isn't found is skipped.
        try {
            val activity = request.d() as FragmentActivity
            val manager = activity.supportFragmentManager
            val transaction = manager.beginTransaction()
            var fragment = manager.findFragmentByTag("/main/homePage")
            fragment?.let { transaction.hide(it) }
            fragment = manager.findFragmentByTag("/main/orderServing")
            fragment?.let { transaction.remove(it) }
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        request.g().a()
    }
}
