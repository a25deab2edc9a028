/*
 * Holds the settings for one banner: whether it is enabled and dismissible, plus an optional
 * title, link and sheet data.
 */
package com.didiglobal.driver.home.component.bottomsheet.model

import com.didiglobal.driver.home.component.bottomsheet.entity.BottomSheetResponse

class BannerParams(val enabled: Boolean, val dismissible: Boolean = false,
                   val title: String? = null, val extension: BottomSheetResponse.BottomSheetData? = null,
                   val link: String? = null)
