/*
 * Keeps one shared control-panel state and routes it to a registered set of state controllers, so
 * the panel follows the driver's status. Callers register controllers with initControllers and
 * then drive changes through setState. The setters for start-off, title and subtitle data call
 * updateState, which redraws only when the state they concern is the one showing. While paused,
 * incoming states are parked in lastState instead of switching controllers, and resume replays the
 * parked state. reset drops every controller, so initControllers must run again before any state
 * can find one.
 */
package com.didiglobal.driver.component.controlpanelnew

import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.biz.car.CarStatusManager2
import com.didiglobal.driver.component.controlpanelnew.controller.IStateController
import com.didiglobal.driver.component.controlpanelnew.controller.connecting.ConnectingController
import com.didiglobal.driver.component.controlpanelnew.controller.idle.IdleController
import com.didiglobal.driver.component.controlpanelnew.controller.panelstates.CountdownController
import com.didiglobal.driver.component.controlpanelnew.controller.panelstates.DestinationController
import com.didiglobal.driver.component.controlpanelnew.controller.panelstates.InSituStateController
import com.didiglobal.driver.component.controlpanelnew.controller.panelstates.MatchingController
import com.didiglobal.driver.component.controlpanelnew.controller.panelstates.OnlineController
import com.didiglobal.driver.component.controlpanelnew.controller.panelstates.SearchingStateController
import com.didiglobal.driver.component.controlpanelnew.controller.panelstates.StayingAreaStateController
import com.didiglobal.driver.component.controlpanelnew.controller.panelstates.ZeroTakeRateStateController
import com.didiglobal.driver.gsui.ordersettingV2.OrderSettingManager
import com.didiglobal.driver.online.ComfortStartOffInfo

class ControlPanelManager {

    companion object {
        /**
         * One instance is created on first access and shared by every caller; its fields persist
         * until reset is called.
         */
        val instance: ControlPanelManager by lazy { ControlPanelManager() }
    }

    fun getOrderSettingValue(): String {
        return OrderSettingManager.instance.addressStorage.getSettingKey()
    }

    private var isStartOffEnable: Boolean = false
    /**
     * Every write, even of the same value, asks for a START_OFF refresh, which takes effect only
     * while START_OFF is the shown or parked state.
     */
    var flag: Boolean = false
        set(value) {
            field = value
            updateState(IStateController.State.START_OFF)
        }
    private var titleString: CharSequence = ""
    private var subTitleString: CharSequence = ""
    private var currentController: IStateController? = null
    private val controllers: MutableList<IStateController> = mutableListOf()
    /**
     * state is the state last applied; lastState is the state parked while paused, and INITIAL
     * there means nothing is parked.
     */
    private var state: IStateController.State = IStateController.State.INITIAL
    private var lastState: IStateController.State = IStateController.State.INITIAL
    /**
     * While true, setState and updateState only record into lastState and leave the controllers
     * untouched.
     */
    private var displayPaused = false

    fun isStartOffEnable(): Boolean {
        return isStartOffEnable
    }

    fun setStartOffEnable(isStartOffEnable: Boolean) {
        this.isStartOffEnable = isStartOffEnable
        updateState(IStateController.State.START_OFF)
    }

    fun getTitle(): CharSequence {
        return titleString
    }

    fun setTitle(title: CharSequence) {
        this.titleString = title
        // The title refresh is keyed to CONNECTING, so a new title redraws only while the panel is
        // in that state.
        updateState(IStateController.State.CONNECTING)
    }

    fun getSubtitle(): CharSequence {
        return subTitleString
    }

    fun setSubtitle(subTitle: CharSequence) {
        this.subTitleString = subTitle
        updateState(IStateController.State.START_OFF)
    }

    fun setOrderData(orderData: ComfortStartOffInfo) {
        CountdownController.updateData(orderData)
    }

    fun getOrderData(): ComfortStartOffInfo {
        return CountdownController.getData()
    }

    fun clearOrderData() {
        CountdownController.clearRunning()
        // Re-applying START_OFF takes setState's same-state branch, which calls updateState so the
        // current controller redraws without the countdown data.
        if (state == IStateController.State.START_OFF) {
            setState(IStateController.State.START_OFF)
        }
    }

    fun getState(): IStateController.State {
        return state
    }

    /**
     * Insertion order matters only as a tie-break, because getController keeps the first-added
     * controller among equal state codes. Calling this twice registers duplicates.
     */
    fun initControllers(view: ControlPanelView) {
        controllers.add(IdleController(view))
        controllers.add(OnlineController(view))
        controllers.add(DestinationController(view))
        controllers.add(InSituStateController(view))
        controllers.add(ZeroTakeRateStateController(view))
        controllers.add(CountdownController(view))
        controllers.add(ConnectingController(view))
        controllers.add(SearchingStateController(view))
        controllers.add(MatchingController(view))
        controllers.add(StayingAreaStateController(view))
    }

    fun setState(state: IStateController.State) {
        if (displayPaused) {
            // The newest request overwrites any parked one, so only the last state requested
            // during a pause is replayed on resume.
            lastState = state
        } else {
            if (state == this.state) {
                updateState(this.state)
                return
            }
            val newController = getController(state)
            // The outgoing controller is told the new state and the incoming one the previous
            // state before the fields change, so both see the transition. If no connected
            // controller matches, currentController becomes null while state still moves on.
            currentController?.setState(state)
            newController?.setLastState(this.state)
            this.state = state
            currentController = newController
        }
    }

    fun resume() {
        if (displayPaused) {
            // The flag is cleared first so that the setState replay below switches controllers
            // instead of being parked again.
            displayPaused = false
            if (currentController != null) {
                currentController?.start()
            } else {
                // With no current controller, the online status is requested again so that a fresh
                // state can arrive.
                CarStatusManager2.getInstance().requestOnlineStatus()
                DriverLogger.getInstance().info("mapopt controlPanel  nowStateController == null 重新请求状态")
            }
            // Example: pausing while CONNECTING shows, then calling setState(START_OFF), parks
            // START_OFF; it is applied here and lastState returns to INITIAL.
            if (lastState != IStateController.State.INITIAL) {
                setState(lastState)
                lastState = IStateController.State.INITIAL
            }
        }
    }

    fun pause() {
        if (!displayPaused) {
            displayPaused = true
            // The controller is reset but kept as current, so resume can start it again.
            currentController?.reset()
        }
    }

    /**
     * Redraws only for the state it is given. If the matching controller is already current it
     * gets stop(); otherwise the controllers are swapped as in setState. Example:
     * updateState(START_OFF) while CONNECTING shows returns at once.
     */
    private fun updateState(state: IStateController.State) {
        //非暂停状态收到异常的状态不处理
        if (!displayPaused && state != this.state) {
            return
        } else if (displayPaused && lastState !== IStateController.State.INITIAL && state != lastState) {
            return
        }

        if (!displayPaused) {
            val newController = getController(this.state)
            if (newController != null) {
                if (newController == currentController) {
                    newController.stop()
                } else {
                    currentController?.setState(this.state)
                    newController.setLastState(this.state)
                    currentController = newController
                }
            }
        } else {
            // While paused with nothing parked, the shown state is parked so resume replays it and
            // the refresh is not lost.
            if (lastState == IStateController.State.INITIAL) lastState = this.state
        }
    }

    /**
     * Works like updateState's active branch but without the state filter, and does nothing while
     * paused.
     */
    fun refreshCurrent() {
        if (!displayPaused) {
            val newController = getController(this.state)
            if (newController != null) {
                if (newController == currentController) {
                    newController.stop()
                } else {
                    currentController?.setState(this.state)
                    newController.setLastState(this.state)
                    currentController = newController
                }
            }
        }
    }

    fun reset() {
        this.state = IStateController.State.INITIAL
        this.lastState = IStateController.State.INITIAL
        this.displayPaused = false
        // state is already INITIAL here, so the START_OFF refresh inside setStartOffEnable returns
        // early and only the flag is cleared.
        setStartOffEnable(false)
        currentController?.setState(this.state)
        currentController = null
        // After this, getController finds nothing until initControllers runs again.
        controllers.clear()
    }

    private fun getController(state: IStateController.State): IStateController? {
        var res: IStateController? = null
        controllers.forEach {
            // Among controllers that report the requested state and are connected, the smallest
            // state code wins: if codes 4 and 2 both match, 2 is chosen. Returns null when none
            // qualify.
            if (it.getState() == state && it.isConnected() && (res == null || it.getStateCode() < res!!.getStateCode())) {
                res = it
            }
        }
        return res
    }

}
