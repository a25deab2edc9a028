/*
 * Drives the bottom control panel by choosing one registered IStateController for the current
 * state and handing over between controllers as the state changes. selectTopController picks,
 * among the controllers whose state matches and that report isActive, the one with the lowest
 * stateValue. transState and refresh switch controllers by calling requestState on the outgoing
 * controller and setState on the incoming one, while a matching controller that is already current
 * only gets stop(). While paused, requested states are parked in pendingState and replayed by
 * resume(), and the setters of forceStartOff, pendingStartOfExec and pendingTimerText re-run
 * selection only when their target state is the current or queued one.
 */
package com.didiglobal.driver.home.component.bottombar.controlpanelnew

import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.biz.car.CarStatusManager2
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.IStateController
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.connecting.ConnectingStateController
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.idle.IdleStateController
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.startoff.StartOffTextStateController
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.startoff.v2.StartOffV2TextController
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.startoff.v2.StartOffV2TimerController

class ControlPanelStateManager {
    /**
     * Public to read but written only by transState and reset; INITIAL means no state has been
     * applied yet.
     */
    var currentState: IStateController.State = IStateController.State.INITIAL
        private set
    private val controllers = ArrayList<IStateController>()
    private var currentStateController: IStateController? = null
    private var isPaused = false
    /**
     * INITIAL also serves as the "nothing queued" marker that resume and refreshForState check.
     */
    private var pendingState: IStateController.State = IStateController.State.INITIAL

    var forceStartOff: Boolean = false
        set(value) {
            field = value
            refreshForState(IStateController.State.START_OFF)
        }

    var pendingStartOfExec: Boolean = false
        set(value) {
            field = value
            refreshForState(IStateController.State.START_OFF)
        }
    var pendingTimerText: CharSequence = ""
        set(value) {
            field = value
            refreshForState(IStateController.State.CONNECTING)
        }
    private var pendingTipText: CharSequence = ""

    /**
     * Process-wide instance built on first access to lazyInstance; reset() empties it for reuse
     * rather than replacing it.
     */
    companion object INSTANCE {
        private val lazyHolder = lazy { ControlPanelStateManager() }
        val lazyInstance by lazyHolder
    }

    /**
     * Appends without clearing, so a second call without reset() registers every controller again;
     * on equal stateValue the earlier-registered controller wins, because selection compares with
     * a strict less-than.
     */
    fun registerControllers(viewManager: ControlPanelView) {
        controllers.add(IdleStateController(viewManager))
        controllers.add(StartOffTextStateController(viewManager))
        controllers.add(ConnectingStateController(viewManager))
        controllers.add(StartOffV2TimerController(viewManager))
        controllers.add(StartOffV2TextController(viewManager))
    }

    /**
     * Example: current IDLE, then transState(CONNECTING) picks the top CONNECTING controller, the
     * old controller gets requestState(CONNECTING), the new one gets setState(IDLE) because
     * currentState is updated only afterwards, and then both fields change; if nothing matches,
     * currentStateController becomes null.
     */
    fun transState(state: IStateController.State) {
        if (isPaused) {
            pendingState = state
            return
        }
        if (state == currentState) {
            refreshForState(currentState)
            return
        }
        val controller = selectTopController(state)
        currentStateController?.requestState(state)
        controller?.setState(currentState)
        currentState = state
        currentStateController = controller
    }

    /**
     * With no controller to restart, it asks CarStatusManager2 for the online status and logs the
     * case.
     */
    fun resume() {
        if (!isPaused) return
        isPaused = false
        if (currentStateController != null) {
            currentStateController?.start()
        } else {
            CarStatusManager2.getInstance().requestOnlineStatus()
            DriverLogger.getInstance().log("mapopt controlPanel  nowStateController == null 重新请求状态")
        }
        // Replays the queued state once isPaused is already false, so transState applies it at
        // once; the queue is cleared afterwards.
        if (pendingState != IStateController.State.INITIAL) {
            transState(pendingState)
            pendingState = IStateController.State.INITIAL
        }
    }

    /**
     * Repeated calls are ignored; the controller is reset but kept, so resume can start() it
     * again.
     */
    fun pause() {
        if (isPaused) return
        isPaused = true
        currentStateController?.reset()
    }

    /**
     * Same selection as refreshForState for the current state, but without its filtering by target
     * state or its queuing while paused.
     */
    fun refresh() {
        if (isPaused) {
            return
        }
        val controller = selectTopController(currentState) ?: return
        if (controller == currentStateController) {
            // 只刷新当前界面
            controller.stop()
            return
        }
        // 停止老的界面
        currentStateController?.requestState(currentState)

        // 开启新的界面
        controller.setState(currentState)

        currentStateController = controller
    }

    /**
     * Ends the current controller with requestState(INITIAL) and drops every controller, so
     * registerControllers must run again before anything can be shown. Because currentState and
     * isPaused are reset first, the forceStartOff setter's refreshForState(START_OFF) returns
     * early.
     */
    fun reset() {
        currentState = IStateController.State.INITIAL
        pendingState = IStateController.State.INITIAL
        isPaused = false
        forceStartOff = false
        currentStateController?.requestState(currentState)
        currentStateController = null
        controllers.clear()
    }

    private fun selectTopController(state: IStateController.State): IStateController? {
        var targetController: IStateController? = null
        for (controller in controllers) {
            if (controller.state == state && controller.isActive) {
                if (targetController == null || controller.stateValue < targetController.stateValue) {
                    targetController = controller
                }
            }
        }
        return targetController
    }

    private fun refreshForState(finalTargetState: IStateController.State) {
        // Not paused: only changes for the displayed state matter. Paused: only changes for the
        // queued state, or for any state when nothing is queued.
        if (!isPaused && finalTargetState != currentState) return
        if (isPaused && pendingState != IStateController.State.INITIAL &&
            finalTargetState != pendingState
        ) {
            return
        }
        if (isPaused) {
            // If nothing is queued, queues the current state so resume re-runs it through
            // transState; a queued target is kept. If current is INITIAL, nothing gets queued.
            if (pendingState == IStateController.State.INITIAL) {
                pendingState = currentState
            }
            return
        }
        currentState?.let {
            val controller = selectTopController(it) ?: return
            if (controller == currentStateController) {
                // 只刷新当前界面
                controller.stop()
                return
            }

            // 停止老的界面
            currentStateController?.requestState(it)

            // 开启新的界面
            controller.setState(it)

            currentStateController = controller
        }

    }
}
