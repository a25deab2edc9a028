/*
 * Brings the home page fragment back to the front for a router request. If no fragment is tagged
 * "/main/homePage", it calls request.g().a() and returns. Otherwise a single transaction removes
 * the order-serving and broadcast-order fragments and shows a hidden home page. It also stops
 * PlaybackProxy playback when a broadcast page was open, and may post ServingBackHomeEvent and
 * PopupConfig on the default EventBus. Any exception is printed, and the request still reaches
 * request.g().b().
 */
package com.didiglobal.driver.gsui.router.interceptor

import androidx.fragment.app.FragmentActivity
import com.didi.drouter.router.d
import com.didi.drouter.router.i
import com.didichuxing.driver.app.AppScene
import com.didichuxing.driver.app.BaseApplication
import com.didiglobal.driver.apollo.ApolloSwitches
import com.didiglobal.driver.base.holder.PopupConfig
import com.didiglobal.driver.base.holder.ServingBackHomeEvent
import com.didiglobal.driver.core.support.config.apollo.FlutterApolloToggle
import com.didiglobal.service_api.proxy.PlaybackProxy
import org.greenrobot.eventbus.EventBus

/**
 * 首页入口相关动作的拦截器
 */
class HomePageFragmentInterceptor : d {

    override fun handle(request: i) {
        try {
            // The cast throws if request.d() is not a FragmentActivity. The catch below then skips
            // every fragment change, but the request still reaches request.g().b().
            val fragmentActivity = (request.d() as FragmentActivity)
            val fragmentManager = fragmentActivity.supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            //获取Fragment实例保证Fragment是首页时才能切换到首页
            val homePageFragment = fragmentManager.findFragmentByTag("/main/homePage")
            if (homePageFragment == null) {
                //不能保证Fragment是首页直接拦截
                request.g().a()
                // Returning inside try skips the request.g().b() call at the end of the method.
                return
            }
            //存在已接单页面
            val servingFragment = fragmentManager.findFragmentByTag("/main/orderServing")
            if (servingFragment != null) {
                transaction.remove(servingFragment)
            }
            //存在接单页面
            val broadOrderFragment = fragmentManager.findFragmentByTag("/main/broadOrder")
            if (broadOrderFragment != null) {
                transaction.remove(broadOrderFragment)
            }
            //首页处于Hide状态需要执行Show操作
            if (homePageFragment.isHidden) {
                transaction.show(homePageFragment)
                if (broadOrderFragment != null) {
                    PlaybackProxy.getInstance().stop()
                }
                // 恢复flutter页面
                if (servingFragment != null
                    && ApolloSwitches.getInstance().isServingBackHomeResume
                    && FlutterApolloToggle.getInstance().isAllowedForCurrentOrder
                ) {
                    // The fragment is only shown as part of the transaction here.
                    // ServingBackHomeEvent needs all of these: a serving page was removed, both
                    // toggles are on, and the app's current scene is HomeScene.
                    val appViewModel = BaseApplication.getAppViewModel()
                    if (appViewModel != null) {
                        val curScene = appViewModel.getCurrentScene()
                        if (curScene != null && curScene is AppScene.HomeScene) {
                            EventBus.getDefault().post(ServingBackHomeEvent())
                        }
                    }
                }
            }
            // The transaction has not been committed yet, so isHidden still gives the state from
            // before show(). PopupConfig is therefore posted exactly when the home page started
            // out hidden.
            if (homePageFragment.isHidden) {
                EventBus.getDefault().post(PopupConfig())
            }
            // commitAllowingStateLoss still commits after the activity has saved its state. These
            // changes may then be lost if that state is restored.
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 表示继续执行流程
        request.g().b()
    }
}
