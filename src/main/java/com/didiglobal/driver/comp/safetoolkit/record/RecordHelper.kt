/*
 * Starts trip recording behind a RECORD_AUDIO permission request by building an AspectJ join point
 * by hand and passing it to the permission aspect. The static part is made once in init and reused
 * for every call. When recording runs, an active session only gets a Marker event, while an idle
 * one starts a new recording whose callback posts a Marker on resume.
 */
package com.didiglobal.driver.comp.safetoolkit.record

import android.Manifest
import com.didi.safetoolkit.business.triprecording.DefaultMapPresenter
import com.didi.safetoolkit.business.triprecording.TripRecordingManager
import com.didiglobal.driver.comp.safetoolkit.support.Marker
import com.didiglobal.permission.annotation.RequestPermission
import com.didiglobal.permission.annotation.core.PermissionAspectJ
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.runtime.reflect.Factory
import org.greenrobot.eventbus.EventBus

object RecordHelper {

    /**
     * Set once by init and used by every call to a to build that call's join point.
     */
    private var startRecordPoint: JoinPoint.StaticPart? = null
    private var cachedPermissionAnnotation: Annotation? = null

    init {
        initStartRecordPoint()
    }

    private fun initStartRecordPoint() {
        val factory = Factory("SFRecordHelper.kt", RecordHelper::class.java)
        startRecordPoint = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "19",
                "startRecord",
                "com.didiglobal.driver.comp.safetoolkit.record.SFRecordHelper",
                "java.lang.String",
                "oid",
                "",
                "void"
            ),
            0
        )
    }

    /**
     * Starts recording for the given order; the permission aspect requests
     * RECORD_AUDIO first and then proceeds to [startRecordInternal].
     */
    @JvmStatic
    @RequestPermission(
        permissions = [Manifest.permission.RECORD_AUDIO]
    )
    fun a(oid: String) {
        // The join point carries oid as its only argument and has no this or target.
        val jp = Factory.makeJP(startRecordPoint, null, null, oid)
        val aspect = PermissionAspectJ.getInstance()
        // The closure holds oid and the join point as its state, and the aspect is given the
        // closure's proceeding join point.
        val closure = StopRecordClosure(arrayOf<Any?>(oid, jp))
        val pjp: ProceedingJoinPoint = closure.linkClosureAndJoinPoint(65536)
        var annotation = cachedPermissionAnnotation
        // The annotation is found by reflection on the first call and cached. Renaming a or
        // changing its parameter type makes getDeclaredMethod throw.
        if (annotation == null) {
            annotation = RecordHelper::class.java.getDeclaredMethod(
                "a",
                String::class.java
            ).getAnnotation(
                RequestPermission::class.java
            )
            cachedPermissionAnnotation = annotation
        }
        aspect.aroundRequestPermission(pjp, annotation as RequestPermission?)
    }

    @JvmStatic
    fun startRecordInternal(oid: String, point: JoinPoint) {
        // An active recording is not restarted; a Marker is posted instead.
        if (TripRecordingManager.instance.isActive()) {
            // post Marker
            EventBus.getDefault().post(Marker())
        } else {
            TripRecordingManager.instance.startRecording(oid, RecordCallback())
        }
    }

    /**
     * Only onResume acts, by posting a Marker. The other callbacks are empty.
     */
    class RecordCallback internal constructor() : DefaultMapPresenter {
        override fun onResume() {
            EventBus.getDefault().post(Marker())
        }

        override fun onStart() {

        }

        override fun onStop() {

        }

        override fun onPause() {

        }

        override fun onError(code: Int) {

        }
    }
}
