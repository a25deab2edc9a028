/*
 * Flags that classify a nullable compensation detail by its type string; a null receiver gives
 * false.
 */
package com.didi.gsui.orderflow.tripendv2.entity

val CashBackCompDetailResponse.CompensationDetailData?.isCompensation: Boolean
    get() = "COMPENSATION" == this?.type

val CashBackCompDetailResponse.CompensationDetailData?.isOnlineChange: Boolean
    get() = "ONLINE_CHANGE" == this?.type
