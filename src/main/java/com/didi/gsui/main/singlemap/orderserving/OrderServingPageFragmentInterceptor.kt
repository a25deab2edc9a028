/*
 * Before routing goes on, hides the fragment tagged "/main/homePage" in the request's activity. It
 * then picks one of two continuations using FlutterApolloToggle: the "/main/flutter/orderServing"
 * path with request.a when the current order is allowed, or the call with no arguments otherwise.
 */
package com.didi.gsui.main.singlemap.orderserving

import androidx.fragment.app.FragmentActivity
import com.didi.drouter.router.i
import com.didiglobal.driver.core.support.config.apollo.FlutterApolloToggle

class OrderServingPageFragmentInterceptor : com.didi.drouter.router.d {
    override fun handle(request: i) {
        // 隐藏HomePageFragment
        try {
            val fragmentActivity = request.d() as FragmentActivity
            val fragmentManager = fragmentActivity.supportFragmentManager

            val homeFragmentTag = "/main/homePage"
            val homeFragment = fragmentManager.findFragmentByTag(homeFragmentTag)

            homeFragment?.let {
                val transaction = fragmentManager.beginTransaction()
                transaction.hide(it)
                // commitAllowingStateLoss lets the hide go through even after the activity has
                // saved its state, where commit() would throw.
                transaction.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 跳转Flutter实现类
        if (FlutterApolloToggle.getInstance().isAllowedForCurrentOrder) {
            request.g().a("/main/flutter/orderServing", request.a)
        } else {
            request.g().a()
        }
    }
}
