package com.didi.gsui.orderflow.common.view

import android.app.Activity
import com.didiglobal.driver.core.support.protobuf.model.TripCancelControlData

/**
 * The control dialog for a driver who has left the trip: the same choice, to cancel or to go on
 * with the pick-up, under the leave-trip channel.
 */
class TripCancelDialog(activity: Activity, controlData: TripCancelControlData, requestId: Long, useFlutter: Boolean) :
    TripCancelControlDialog(activity, controlData, requestId, "cancel_control_leave_push", useFlutter)
