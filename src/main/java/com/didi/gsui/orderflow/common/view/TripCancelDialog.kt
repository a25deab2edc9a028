package com.didi.gsui.orderflow.common.view

import android.app.Activity
import com.didiglobal.driver.core.support.protobuf.model.TripCancelControlData

/**
 * The cancel control dialog of a push that tells the driver is leaving the pickup: the same
 * choice, cancel or go on picking up, under its own channel.
 */
class TripCancelDialog(activity: Activity, controlData: TripCancelControlData, requestId: Long, useFlutter: Boolean) :
    TripCancelControlDialog(activity, controlData, requestId, "cancel_control_leave_push", useFlutter)
