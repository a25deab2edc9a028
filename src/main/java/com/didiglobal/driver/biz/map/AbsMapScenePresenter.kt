/*
 * Base presenter for map scenes that switches the router to a new navigation state in two phases:
 * startScene asks the held router presenter to stop the current scene, and the new contract starts
 * only when stop reports back through StartSceneCallback. With no router presenter, startScene
 * runs the empty clearScene, ignores any exception and returns. The label picked from the
 * contract's type appears only in the log line.
 */
package com.didiglobal.driver.biz.map

import android.content.Context
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.mvp.IPresenter
import com.didichuxing.driver.sdk.mvp.MvpView
import com.didichuxing.map.maprouter.sdk.EventCallback
import com.didichuxing.map.maprouter.sdk.IMapRouterContract
import com.didichuxing.map.maprouter.sdk.IncomingSceneType
import com.didichuxing.map.maprouter.sdk.NavDelegate
import com.didichuxing.map.maprouter.sdk.business.state.CarpoolState
import com.didichuxing.map.maprouter.sdk.business.state.CancelState
import com.didichuxing.map.maprouter.sdk.business.state.DropoffState
import com.didichuxing.map.maprouter.sdk.business.state.OrderState
import com.didichuxing.map.maprouter.sdk.business.state.PickupState
import com.didichuxing.map.maprouter.sdk.business.state.WaitState
import com.didichuxing.map.maprouter.sdk.navi.NavStatusManager

abstract class AbsMapScenePresenter : IPresenter<MvpView<*>> {

    /**
     * Writable only inside this class, and here only the two-argument constructor assigns it; the
     * one-argument constructor leaves it null, which turns every startScene call into a no-op.
     */
    var presenter: IMapRouterContract.IPresenter? = null
        private set

    var navStatusCallback: NavStatusManager.Callback? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, presenter: IMapRouterContract.IPresenter?) : this(context) {
        this.presenter = presenter

    }

    protected fun startScene(contract: NavDelegate) {
        startScene(contract, null)
    }

    protected fun startScene(contract: NavDelegate, type: IncomingSceneType?) {
        if (presenter == null) {
            try {
                clearScene()
            } catch (e: Exception) {
            }

            return
        }

        var sceneName = ""

        // The first matching branch wins; a contract of none of these types keeps the empty label
        // but is still started.
        when(contract) {
            is PickupState -> sceneName = "首页场景"
            is OrderState -> sceneName = "播单场景"
            is WaitState -> sceneName = "行程中-等乘客场景"
            is DropoffState -> sceneName = "行程中-接乘客场景"
            is CancelState -> sceneName = "行程中-送乘场景"
            is CarpoolState -> {
                sceneName = "行程中-拼车接等送"
            }
        }

        // type goes to stop and is also kept in the callback for the log line.
        presenter?.stop(StartSceneCallback(sceneName, type, contract), type)
    }

    private fun clearScene() {
    }

    private inner class StartSceneCallback constructor(private val sceneName: String?, private val incomingSceneType: IncomingSceneType?, private val contract: NavDelegate) : EventCallback {

        override fun onEvent() {
            DriverLogger.getInstance().d3("AbsMapScenePresenter", "AbsMapScenePresenter 先stop 上一个场景再start $sceneName, incomingSceneType = $incomingSceneType")
            presenter?.start(contract)
        }
    }

}
