/*
 * Requests the notification permission on Android 13+ and Bluetooth connect on Android 12+, asking
 * only for those still denied. The task always ends silently, whether the permissions are granted,
 * refused or need no request.
 */
package com.didiglobal.driver.core.gsui.main.splash.task

import android.Manifest
import android.os.Build
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.didiglobal.driver.core.gsui.main.splash.AbSplashTask
import com.didiglobal.driver.core.support.permission.PermissionUtils
import java.util.ArrayList

class NoNecessaryPermissionTask(host: FragmentActivity) : AbSplashTask(host) {

    companion object {

        /**
         * 权限请求回调
         */
        private fun onPermissionResult(task: NoNecessaryPermissionTask, result: Map<String, Boolean>) {
            // 无论授权结果如何都结束任务
            task.finishWork(true)
        }
    }

    /**
     * Registered at construction, as the Activity Result API requires before the host is started;
     * the result map is ignored.
     */
    private val permissionLauncher = host.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        onPermissionResult(this, it)
    }

    private val permissions = ArrayList<String>()

    /**
     * On versions below Android 12 the list stays empty.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
        }
    }

    override fun execute() {
        val denied = PermissionUtils.getDeniedPermissions(host, permissions)
        if (!denied.isNullOrEmpty()) {
            permissionLauncher.launch(denied)
        } else {
            finishWork(true)
        }

    }

}
