/*
 * Hosts the earning-notice Flutter view inside a native layout and adds a small build label on
 * top. createContentView inflates the wrapper layout, asks the base class for the Flutter view
 * through superCreateView and places it in the gesture container. On each resume, when a remote
 * switch is on, it looks for a fragment tagged "/main/orderServing" in the same activity. If one
 * exists, it reports the collision. When a second switch is also on, it posts FlutterEvent(false)
 * and re-attaches that fragment's engine 500 ms later. Presenter creation is routed through
 * createPresenter13.
 */
package com.didiglobal.driver.home.component.earningnotice.flutterFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.au.R
import com.didiglobal.driver.apollo.ApolloSwitches
import com.didiglobal.driver.home.component.earningnotice.event.FlutterEvent
import com.didiglobal.driver.main.mvp.BaseFlutterFragment
import com.didiglobal.driver.main.serving.ServingFlutterFragment
import com.didiglobal.lambo.ReporterFactory
import com.didi.sdk.util.UiThreadHandler
import org.greenrobot.eventbus.EventBus

class EarningNoticeFlutterFragment: BaseFlutterFragment<FlutterFragmentPresenterGroup>() {

    private var rootView: View? = null
    /**
     * Delegates to createPresenter13, which builds the group from this fragment's context and
     * arguments.
     */
    override fun createPresenter(): FlutterFragmentPresenterGroup? {
        return createPresenter13();
    }

    override fun createContentView(inflater: LayoutInflater?,
                                   group: ViewGroup?,
                                   savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so the root's XML layout params are not applied here; the
        // caller that attaches the returned view supplies them.
        rootView = inflater?.inflate(R.layout.component_earning_notice_fragment_layout, null)
        val container = rootView?.findViewById<ViewGroup>(R.id.flutter_deal_gesture_container)
        // The Flutter view fills the container; if the container id is absent, the Flutter view is
        // never attached, yet rootView is still returned.
        val fragment = superCreateView(inflater, group, savedInstanceState)
        container?.addView(fragment, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT))
        val tvFlutterTag = rootView?.findViewById<TextView>(R.id.main_flutter_native_tag)
        //Debug包不受开关影响，都显示
        if (DriverApplication.getInstance().isDebugBuild()) {
            tvFlutterTag?.visibility = View.VISIBLE
            tvFlutterTag?.text = "Flutter_D"
        } else if (isLabelToggleOn()) {//Release包根据开关控制
            tvFlutterTag?.visibility = View.VISIBLE
            tvFlutterTag?.text = "Flutter_R"
        } else {
            tvFlutterTag?.visibility = View.GONE
        }
        return rootView
    }

    override fun onAttachFlutterEngineRenderer() {
        super.onAttachFlutterEngineRenderer()
        DriverLogger.getInstance().logFile2("EarningNoticeFlutterFragment onAttachFlutterEngineRenderer")
    }

    override fun onResumed() {
        super.onResumed()
        DriverLogger.getInstance().logFile2("EarningNoticeFlutterFragment onResume")
        // With this switch off, resume does only the base work and the log line, and no fragment
        // lookup happens.
        if (ApolloSwitches.getInstance().isEarningNoticeCollisionFixed) {
            try {
                //首页到账卡片与行程中页面的容器冲突时，发送事件并延迟刷新行程中页面
                if (activity != null && !(activity as FragmentActivity).isDestroyed) {
                    val servingFragment = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag(
                        "/main/orderServing")
                    DriverLogger.getInstance().logFile2("EarningNoticeFlutterFragment servingFragment == $servingFragment")
                    servingFragment?.let {
                        val fix = ApolloSwitches.getInstance().isEarningNoticeFixed
                        // The report is sent whenever a serving fragment is found, whatever the
                        // fix flag is, so collisions are counted even when no remedy runs.
                        ReporterFactory.create("flutter_serving").report("行程中容器与首页到账卡片冲突", "fix = $fix")
                        if (fix) {
                            DriverLogger.getInstance().logFile2("EarningNoticeFlutterFragment fix servingFragment collision")
                            // The event goes out at once, while the engine re-attach waits 500 ms
                            // on the UI thread handler, so listeners react before the serving page
                            // refreshes.
                            EventBus.getDefault().post(FlutterEvent(false))
                            UiThreadHandler.postDelayed({ refreshServingFragment(it) }, 500L)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                DriverLogger.getInstance().logError(e.toString())
            }

        }
    }

    /**
     * 重新刷新跑单页面
     */
    private fun refreshServingFragment(fragment: Fragment) {
        // Casts the fragment found under the "/main/orderServing" tag to ServingFlutterFragment
        // and re-attaches its Flutter engine.
        val servingFlutterFragment = fragment as ServingFlutterFragment
        servingFlutterFragment.reAttachEngine()
    }

    protected fun createPresenter13(): FlutterFragmentPresenterGroup? {
        return FlutterFragmentPresenterGroup(context, arguments)
    }


    /**
     * Consulted only for non-debug builds; the label shows when the Apollo toggle
     * "driver_release_flutter_label_toggle" reports enabled.
     */
    private fun isLabelToggleOn(): Boolean {
        val sdkToggle = ApolloSdk.getToggle("driver_release_flutter_label_toggle",
            false)
        return sdkToggle.isEnabled
    }

}
