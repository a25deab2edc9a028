/*
 * Holds a reject message read by Gson, where every default value marks a field as missing.
 */
package com.didichuxing.driver.broadorder.orderpage.pojo

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class RejectMsg(
  @SerializedName("text")
  val text: String = "",
  @SerializedName("style")
  val style: Int = -1,
  @SerializedName("curr_level")
  val currentLevel: Int = -1,
  @SerializedName("rule")
  val rule: List<RejectRule> = emptyList()
) {
  /**
   * Returns true only when text, style, current level and the rule list are all present.
   */
  fun isValid(): Boolean {
    return !TextUtils.isEmpty(text)
      && style != -1
      && currentLevel != -1
      && rule.isNotEmpty()
  }
}
