/*
 * Connects the home-screen safety toolkit bubble to its data and to the driver switch state.
 * Changes reported by SwitchController, and TextHolder or Marker events on EventBus, ask
 * SafeToolkitRepository for fresh detail, and each SFDetailBean that arrives is pushed into the
 * view's bubble. The switch listener is added in onCreate and removed in onDestroy, which also
 * undoes the EventBus registration made at construction. While the center toggle is enabled, a
 * type 4 guide tip is offered in onCreate and its state is updated on SafeBubbleRefreshEvent.
 */
package com.didiglobal.driver.home.component.safetoolskit

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.didichuxing.driver.sdk.app.ActivityHelper
import com.didichuxing.driver.sdk.app.SwitchController
import com.didichuxing.driver.sdk.app.SwitchControllerService
import com.didiglobal.driver.au.R
import com.didiglobal.driver.comp.safetoolkit.SafeToolkitConfig
import com.didiglobal.driver.comp.safetoolkit.SafeToolkitRepository
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitPrefs
import com.didiglobal.driver.comp.safetoolkit.bubble.home.SafeBubbleRefreshEvent
import com.didiglobal.driver.comp.safetoolkit.model.SFDetailBean
import com.didiglobal.driver.comp.safetoolkit.support.Marker
import com.didiglobal.driver.comp.safetoolkit.support.TextHolder
import com.didiglobal.driver.home.component.guide.GuideTipsManager
import com.didiglobal.driver.home.presenter.PresenterBase
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.safetyToolkit.BubbleManager2
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.widget.GlobalButtonGroup
import com.garvidor.didi.tnet.bff.BffRequest
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.lang.ref.WeakReference

class SFHomePresenter(context: Context) : PresenterBase<SFHomeView>(context), DefaultLifecycleObserver {

    /**
     * Set by either switch callback and read only by queryData.
     */
    private var needRefresh = false
    private val guideTag = "JARVIS2_GUIDE_TAG"

    private val stateListener = object : SwitchControllerService.StateListener {
        // Both callbacks mark the data stale for queryData and request detail with no text.
        override fun onEnabledChanged(enabled: Boolean) {
            needRefresh = true
            //重置气泡样式
			BubbleManager2.refreshBubble()
            //刷新数据
            SafeToolkitRepository.requestDetail(null)
        }

        // Runs on every active change. The popup shows only when the driver becomes active with
        // the bubble enabled and checked, and only if stored bubble data exists and a current
        // activity that is not finishing can host it.
        override fun onActiveChanged(active: Boolean) {
            needRefresh = true
            SafeToolkitRepository.requestDetail(null)
            // 处理上下线共享中弹窗
            if (active && BubbleManager2.isBubbleEnabled() && BubbleManager2.isBubbleChecked()) {
                BubbleManager2.updateBubbleAction(0)
                val activity = ActivityHelper.getInstance().currentActivity
                if (SafetyToolkitPrefs.getPreferences().hasBubbleData() && activity != null && !activity.isFinishing) {
                    // Stored data is cleared before the popup shows, so each stored set produces
                    // at most one popup.
                    SafetyToolkitPrefs.getPreferences().clearBubbleData()
                    BottomPopupWindow(activity).apply {
                        setTitle(R.string.sf_car_off_line_auto_stop_share_dialog_title)
                        setButton(GlobalButtonGroup(activity).apply {
                            button1Text = activity.getString(R.string.sf_car_off_line_auto_stop_share_dialog_confirm)
                            // The only button just dismisses the popup.
                            button1Listener = android.view.View.OnClickListener { dismiss() }
                        })
                        show()
                    }
                }
            }
        }
    }

    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        SafeToolkitRepository.clearDataVersion()
        SwitchController.getInstance().addStateListener(stateListener)
        if (SafeToolkitConfig.isCenterToggleEnabled()) {
            // The tip holds the view through a WeakReference, which by itself does not keep the
            // view reachable.
            GuideTipsManager.instance.offerTips(GuideTipsManager.TipsInfo(4, guideTag, WeakReference(view), TextUtil.getString(R.string.GRider_Jarvis_WvFU_FZXd)))
        }
    }

    /**
     * The bubble animates only between onResume and onPause.
     */
    override fun onResume(owner: LifecycleOwner) {
        view.enableAnimation()
    }

    override fun onPause(owner: LifecycleOwner) {
        view.disableAnimation()
    }

    /**
     * Returns a freshly built repository request while needRefresh is set and null otherwise,
     * whatever forceRefresh is.
     */
    override fun queryData(forceRefresh: Boolean): BffRequest<*>? {
        return if (needRefresh) SafeToolkitRepository.buildRequest(null) else null
    }

    /**
     * Undoes both the EventBus registration from init and the switch listener from onCreate.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        SwitchController.getInstance().removeStateListener(stateListener)
    }

    @Subscribe
    fun onDataChange(sfDetailBean: SFDetailBean) {
        if (view != null) {
            view.updateBubble(sfDetailBean)
        }
    }

    /**
     * The event's text is passed as the detail argument, while Marker events and switch changes
     * pass null.
     */
    @Subscribe
    fun onDataChange(event: TextHolder) {
        SafeToolkitRepository.requestDetail(event.text)
    }

    @Subscribe
    fun onDataChange(event: Marker) {
        SafeToolkitRepository.requestDetail(null)
    }

    /**
     * Type 4 matches the tip offered in onCreate.
     */
    @Subscribe
    fun onVisible(event: SafeBubbleRefreshEvent) {
        if (SafeToolkitConfig.isCenterToggleEnabled()) {
            GuideTipsManager.instance.updateTypeState(4)
        }
    }
}
