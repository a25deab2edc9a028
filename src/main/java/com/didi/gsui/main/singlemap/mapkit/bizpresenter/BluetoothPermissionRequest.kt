package com.didi.gsui.main.singlemap.mapkit.bizpresenter

import android.Manifest
import android.content.Context
import com.didichuxing.map.maprouter.sdk.BluetoothPermissionListener
import com.didiglobal.permission.annotation.RequestPermission
import com.didiglobal.permission.annotation.core.ContextSupplier
import com.didiglobal.permission.annotation.core.PermissionAspectJ
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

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
     * Goes through the permission aspect, as the woven call does: the body (onBluetoothGranted,
     * through PresenterAspectClosure) runs once the permission is granted.
     */
    @RequestPermission(
        permissions = [Manifest.permission.BLUETOOTH_CONNECT]
    )
    fun request() {
        val joinPoint = Factory.makeJP(REQUEST_PART, this, this)
        val closure = PresenterAspectClosure(arrayOf(this, joinPoint)).linkClosureAndJoinPoint(69648)
        PermissionAspectJ.getInstance().aroundRequestPermission(closure,
            BluetoothPermissionRequest::class.java.getMethod("request").getAnnotation(RequestPermission::class.java))
    }

    companion object {
        private val REQUEST_PART: JoinPoint.StaticPart = Factory("BluetoothPermissionRequest.kt", BluetoothPermissionRequest::class.java).let {
            it.makeSJP("method-execution", it.makeMethodSig("11", "request", BluetoothPermissionRequest::class.java.name, "", "", "", "void"), 25)
        }

        /**
         * The request's body: it always reports true to the listener; a null listener makes the call a no-op.
         */
        @JvmStatic
        fun onBluetoothGranted(request: BluetoothPermissionRequest, joinPoint: JoinPoint) {
            request.routePresenter?.isBlueToothPermissionGranted(true)
        }
    }
}
