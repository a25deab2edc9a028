/*
 * Implements DiffInitializer and DiffItem; init does nothing and never invokes the callback.
 */
package com.didi.payment.diff_driver

import com.pribeno.diff_base.api.DiffCallback
import com.pribeno.diff_base.api.DiffInitializer
import com.pribeno.diff_base.api.DiffItem

class DriverDcrypto : DiffInitializer, DiffItem {

    override fun init(callback: DiffCallback) {
    }

}
