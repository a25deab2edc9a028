/*
 * Counts as confirmed only when data exists and changeComplete is true.
 */
package com.didi.gsui.orderflow.tripendv2.entity

val CashBackConfirmResponse.ConfirmData?.isConfirmed: Boolean
    get() = this != null && changeComplete == true
