/*
 * Shows the permission guide during the splash sequence while location and phone permissions are
 * missing and the guide has been shown fewer than four times. execute decides through skip, then
 * either launches the guide and waits or finishes at once. The result callback finishes on
 * RESULT_OK and cancels otherwise.
 */
package com.didiglobal.driver.core.gsui.main.splash.task

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.didichuxing.driver.sdk.app.ActivityLifecycle
import com.didichuxing.driver.sdk.storage.StorageFactory
import com.didiglobal.driver.core.MmkvHelper
import com.didiglobal.driver.core.gsui.guide.PermissionGuideActivity
import com.didiglobal.driver.core.gsui.main.splash.AbSplashTask
import com.didiglobal.driver.core.support.permission.DriverPermissionManager

class PrivacyDisclosureTask(mHost: FragmentActivity) : AbSplashTask(mHost) {

    /**
     * Registered at construction; AndroidX requires registration before the host activity reaches
     * STARTED.
     */
    private val launcher = mHost.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        onGuideResult(result)
    }

    private fun onGuideResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            finishWork()
        } else {
            cancel()
        }
    }

    override fun execute() {
        if (skip()) {
            launcher.launch(Intent(host, PermissionGuideActivity::class.java))
            MmkvHelper.putBoolean("app_visit_info", "app_has_show_guide", false)
        } else {
            MmkvHelper.putBoolean("app_visit_info", "app_has_show_guide", true)
            finishWork()
        }
    }

    // True when the permission guide still has to be shown.
    private fun skip() : Boolean {
        if (!ActivityLifecycle.getInstance().isActive) {
            if (StorageFactory.create("location_permission").getBoolean("guide_show", false)) {
                return false
            }
        }
        // A stored count of 3 with either permission missing gives true; a count of 4, or both
        // permissions granted, gives false. The early false above applies only while
        // ActivityLifecycle is not active.
        return StorageFactory.create("privacy_disclosure").getInt("guide_show", 0) < 4
                && !DriverPermissionManager.isLocationAndPhoneGranted(host)
    }
}
