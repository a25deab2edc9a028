/*
 * Holds a reject rule read by Gson; the JSON field "is_banned" is read into isRejected, which
 * defaults to 0.
 */
package com.didichuxing.driver.broadorder.orderpage.pojo

import com.google.gson.annotations.SerializedName

data class RejectRule(
  @SerializedName("range")
  val range: String = "",
  @SerializedName("punish")
  val punish: String = "",
  @SerializedName("is_banned")
  val isRejected: Int = 0)
