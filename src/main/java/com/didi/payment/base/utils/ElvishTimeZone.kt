package com.didi.payment.base.utils

import java.util.TimeZone

/**
 * The time zone that the wallet's dates are told in: the one the i18n library formats in, the
 * device's.
 */
val elvishTimeZone: TimeZone
    get() = TimeZone.getDefault()
