/*
 * Asks the user, through a bottom popup, to exempt the app from battery optimizations, showing it
 * at most twice per 24-hour window counted from the first display. execute finishes at once when
 * the exemption is already held or the quota is used up. Otherwise the popup's positive button
 * opens the system request screen and the task finishes when that screen returns, while the
 * negative button finishes directly. The window start and remaining shows live in a private
 * SharedPreferences file, and display and click events are tracked. Every path ends with a
 * non-silent finishWork.
 */
package com.didiglobal.driver.core.gsui.main.splash.task

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.gsui.main.splash.AbSplashTask
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.widget.GlobalButtonGroup
import com.garvidor.didi.util.ScreenUtils
import java.util.HashMap

/**
 * 请求忽略电池优化的任务。
 */
class IgnoreBatteryTask(host: FragmentActivity) : AbSplashTask(host) {

    companion object {
        /**
         * Window length in seconds, compared against the current time in milliseconds divided by
         * 1000.
         */
        private val SHOW_INTERVAL_SECONDS = 24 * 3600
        private val DEFAULT_SHOW_COUNT = 2

        /**
         * 设置页面回调
         */
        private fun onSettingsResult(task: IgnoreBatteryTask, result: ActivityResult) {
            // 用户从设置页面返回
            task.finishWork()
        }

        /**
         * 点击第一个按钮
         */
        private fun onPositiveClicked(dialog: BottomPopupWindow, task: IgnoreBatteryTask, view: View) {
            // Dismiss before launching settings. The click is tracked with element_id 1 here and
            // with 0 for the negative button.
            dialog.dismiss()
            task.requestIgnoreBattery()
            task.trackClick(1)
        }

        /**
         * 点击第二个按钮
         */
        private fun onNegativeClicked(dialog: BottomPopupWindow, task: IgnoreBatteryTask, view: View) {
            dialog.dismiss()
            task.finishWork()
            task.trackClick(0)
        }
    }

    /**
     * 设置页面回调监听器
     */
    private val settingsLauncher = host.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onSettingsResult(this, it)
    }

    /**
     * SharedPreferences 用于记录弹窗的首次展示时间和剩余展示次数
     */
    private val sp: SharedPreferences by lazy {
        AssitHookUtil.getSharedPreferences(host, "ignoring_battery_optimizations", Context.MODE_PRIVATE)
    }

    override fun execute() {
        // Order matters here: shouldShowPopup uses up quota, so it is only consulted when the
        // exemption is not already granted.
        if (isIgnoringBattery() || !shouldShowPopup()) {
            // 已忽略电池优化或不需要弹出弹窗，直接完成
            finishWork()
            return
        }

        // 展示弹窗
        showBatteryDialog()
    }

    /**
     * 判断应用是否已忽略电池优化
     */
    private fun isIgnoringBattery(): Boolean {
        // Below Android M there is no such setting, so false is returned and the popup may still
        // show; its positive button then just finishes.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val systemService = host.getSystemService(Context.POWER_SERVICE) as PowerManager?
            systemService?.isIgnoringBatteryOptimizations(host.packageName) ?: false
        } else {
            false
        }
    }

    /**
     * 显示忽略电池优化对话弹窗
     */
    private fun showBatteryDialog() {
        val contentView = AppCompatTextView(host)
        val padding = ScreenUtils.dpToPx(16f)
        contentView.setPadding(padding, 0, padding, 0)
        contentView.text = host.getString(R.string.GDriver_side__Bkhy)

        val window = BottomPopupWindow(host)
        // The popup is made non-cancelable, and the two button handlers below are what finish the
        // task.
        window.setCancelable(false)
        window.setTitleWithAction(true, host.getString(R.string.GDriver_side__frgX), false)
        window.setContentView(contentView)

        val groupBuilder = GlobalButtonGroup.GlobalButtonGroupBuilder(host)
        groupBuilder.withButton1(host.getString(R.string.GDriver_side__KODx)) {
            onPositiveClicked(window, this, it)
        }
        groupBuilder.withButton2(host.getString(R.string.GDriver_side__amSU)) {
            onNegativeClicked(window, this, it)
        }
        groupBuilder.withUnionStyle(2)
        window.setButton(groupBuilder.build())

        // 展示弹窗
        window.show()

        trackPopupShown()
    }

    // 跳转系统设置页面请求忽略电池优化，失败时直接结束任务
    private fun requestIgnoreBattery() {
        // If building or launching the settings intent throws, the task is finished so the chain
        // still advances.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                intent.data = Uri.parse("package:${host.packageName}")
                settingsLauncher.launch(intent)
            } else {
                finishWork()
            }
        } catch (e: Exception) {
            // 需要进入setting页面但失败
            finishWork()
        }
    }

    private fun trackPopupShown() {
        OmegaSDKAdapter.trackEvent("ibt_gd_battery_popup_sw")
    }

    private fun trackClick(elementId: Int) {
        val map = HashMap<String, Any>()
        map["element_id"] = elementId
        OmegaSDKAdapter.trackEvent("ibt_gd_battery_popup_ck", map)
    }

    /**
     * 自首次展示起一天内最多展示两次，满一天后重新计算。
     * @return true 展示弹窗
     */
    private fun shouldShowPopup(): Boolean {
        // Times are stored in seconds. Example with no record: prevTime is 0, so the window has
        // elapsed, the start is saved with one show left, and the popup shows. A second launch
        // within 86400 s drops the count to 0 and shows. A third launch returns false until the
        // window passes.
        val prevTime = sp.getLong("firstShowTime", 0L)
        val nowTime = System.currentTimeMillis() / 1000
        if (prevTime + SHOW_INTERVAL_SECONDS <= nowTime) {
            // 距首次展示已满一天，重置首次展示时间和可展示次数
            saveFirstShowTime(nowTime)
            return true
        }
        // 不到一天
        val canShowCount = sp.getInt("canShowCount", DEFAULT_SHOW_COUNT)
        if (canShowCount > 0) {
            // 展示次数足够，可以展示，次数-1
            decrementShowCount(canShowCount)
            return true
        }
        return false
    }

    /**
     * 更新第一次展示时间戳
     */
    private fun saveFirstShowTime(firstShowTime: Long) {
        // Starting a window counts the current display, so DEFAULT_SHOW_COUNT - 1 shows remain.
        sp.edit()
                .putLong("firstShowTime", firstShowTime)
                .putInt("canShowCount", DEFAULT_SHOW_COUNT - 1)
                .apply()
    }

    /**
     * 更新可展示次数
     */
    private fun decrementShowCount(previous: Int) {
        sp.edit()
                .putInt("canShowCount", previous - 1)
                .apply()
    }

}
