package com.didiglobal.ui.widget

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.didiglobal.driver.au.R

/**
 *
 * Use when show a action sheet with extra info at bottom
 *
 *
 *
 * And Use [GlobalActionSheet.showExtraInfo] to handle it!
 *
 */
enum class ExtraInfoStyle(
  @ColorRes val bgColor: Int,
  @ColorRes val bgDarkColor: Int,
  @ColorRes val textColor: Int = R.color.driver_color_common_white,
  @ColorRes val textColorDark: Int = R.color.driver_color_common_white,
  @DrawableRes val icon: Int = R.drawable.global_driver_icon_prompt_caveat
) {
  /**
   * default style for some info
   *
   */
  NEUTRAL(R.color.driver_color_common_secondary_neutral_gray, R.color.driver_color_common_secondary_neutral_gray_dark),

  /**
   * use warning color.
   *
   */
  HIGHLIGHT(R.color.driver_color_common_secondary_warning, R.color.driver_color_common_secondary_warning_dark),
  /**
   * use safety color.
   *
   */
  SAFETY(R.color.driver_color_common_secondary_safety, R.color.driver_color_common_secondary_safety_dark),

  /**
   * use underline color.
   *
   */
  POSITIVE(R.attr.driver_color_underline, R.color.driver_color_underline_dark),

  /**
   * Common background with navy text and a ring icon.
   */
  NORMAL(
    R.color.driver_color_common_bg,
    R.color.driver_color_common_secondary_neutral_gray,
    R.color.driver_color_common_secondary_navy,
    R.color.driver_color_common_white,
    R.drawable.global_driver_icon_prompt_ring
  );
}
