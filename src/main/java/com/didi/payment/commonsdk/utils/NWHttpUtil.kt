/*
 * Reports whether a response template is valid, treating a null template as invalid.
 */
package com.didi.payment.commonsdk.utils

import com.didi.payment.commonsdk.net.WBaseRespTemplate

class NWHttpUtil {
    companion object {
        fun isRespValid(template: WBaseRespTemplate<*>?): Boolean {
            return template?.let {
                return it.isValid()
            } ?: let {
                return false
            }
        }
    }
}
