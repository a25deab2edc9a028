/*
 * Routes to the go-pick page inside the order-serving container. It reuses the page already on the
 * container's child back stack when there is one; otherwise it creates a new page and hands it to
 * result. The same string serves as both fragment tag and back-stack name, so the reuse path
 * depends on the page having been added under both.
 */
package com.didi.gsui.router.interceptor.orderserving

import androidx.fragment.app.FragmentActivity
import com.didi.drouter.router.c
import com.didi.drouter.router.i
import com.didi.drouter.router.j
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.GoPickFragmentV2

class GoPickFragmentHandler : c {
    override fun handle(request: i, result: j) {
        val activity = request.d() as FragmentActivity
        val fragmentManager = activity.supportFragmentManager
        // Without the container fragment, a new page is always built.
        val parentFragment = fragmentManager.findFragmentByTag("/main/orderServing")

        if (parentFragment == null) {
            openGoPickFragment(request, result)
            return
        } else {
            val fragment = parentFragment.childFragmentManager.findFragmentByTag("/orderflow/goPick")
            if (fragment == null) {
                openGoPickFragment(request, result)
                return
            } else {
                try {
                    // Flag 0 pops the entries above the named one but keeps it, which brings the
                    // existing page back to the top. Result gets no fragment on this path, and a
                    // thrown exception is only printed.
                    parentFragment.childFragmentManager.popBackStackImmediate(
                        "/orderflow/goPick", 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun openGoPickFragment(request: i, result: j) {
        // The new page takes the request's bundle a as its arguments unchanged.
        val goPickFragment = GoPickFragmentV2()
        goPickFragment.arguments = request.a
        result.a(goPickFragment)
    }
}
