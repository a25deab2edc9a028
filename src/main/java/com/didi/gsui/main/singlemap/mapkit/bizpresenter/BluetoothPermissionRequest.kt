package com.didi.gsui.main.singlemap.mapkit.bizpresenter

import android.Manifest
import android.content.Context
import com.didichuxing.map.maprouter.sdk.BluetoothPermissionListener
import com.didiglobal.permission.annotation.RequestPermission
import com.didiglobal.permission.annotation.core.ContextSupplier

/**
 * 蓝牙连接权限的申请
 */
internal open class BluetoothPermissionRequest(private val context: Context, private val routePresenter: BluetoothPermissionListener?) : ContextSupplier {
    /**
     * Supplies the context used by the permission request.
     */
    override fun getContext(): Context {
        return context
    }

    /**
     * The body always reports true to the listener; a null listener makes the call a no-op.
     */
    @RequestPermission(
        permissions = [Manifest.permission.BLUETOOTH_CONNECT]
    )
    fun request() {
        routePresenter?.isBlueToothPermissionGranted(true)
    }
}
