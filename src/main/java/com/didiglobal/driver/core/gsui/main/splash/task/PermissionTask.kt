/*
 * Runs the startup permission flow through DriverPermissionManager and stores app_has_permission
 * in MMKV. When requestPermissions returns true, false is stored and the task stays open. A later
 * grant then finishes it silently, and a denial cancels it, which ends the chain with CODE_FAILED.
 * A false result stores true and finishes at once, non-silently.
 */
package com.didiglobal.driver.core.gsui.main.splash.task

import androidx.fragment.app.FragmentActivity
import com.didiglobal.driver.core.MmkvHelper
import com.didiglobal.driver.core.gsui.main.splash.AbSplashTask
import com.didiglobal.driver.core.support.permission.DriverPermissionManager

/**
 * 启动时的权限申请任务
 */
class PermissionTask(mHost: FragmentActivity) : AbSplashTask(mHost) {
    private val permissionManager = DriverPermissionManager(mHost, object : DriverPermissionManager.PermissionListener2 {
        override fun onGranted() {
            // Ignored unless execute got true from requestPermissions.
            if (isGranted) {
                // 授权成功
                finishWork(true)
            }
        }

        override fun onDenied() {
            cancel()
        }
    })

    private var isGranted = false

    override fun execute() {
        skip()
    }

    private fun skip() {
        if (permissionManager.requestPermissions()) {
            isGranted = true
            MmkvHelper.putBoolean("app_visit_info", "app_has_permission", false)
        } else {
            MmkvHelper.putBoolean("app_visit_info", "app_has_permission", true)
            finishWork()
        }
    }

    override fun onResume() {
        super.onResume()
        permissionManager.onResume()
    }


}
