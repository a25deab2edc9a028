/*
 * Card type with its appearTimes and exposureTime values, all strings.
 */
package com.didiglobal.homepage.widget.cardview.utils

data class Config(val type: String, val appearTimes: String, val exposureTime: String)
