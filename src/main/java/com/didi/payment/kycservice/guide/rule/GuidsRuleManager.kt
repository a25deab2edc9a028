/*
 * init builds a new SparseArray of IKycGuidesRule items from the list returned by a_2.a. It skips
 * null entries and keys each rule by its key() converted to Int.
 */
package com.didi.payment.kycservice.guide.rule

import android.util.SparseArray
import com.didichuxing.foundation.services.a_2

class GuidsRuleManager {
    companion object {
        /**
         * This stays null until init runs. Calling init again replaces the whole array.
         */
        var guidesRules: SparseArray<IKycGuidesRule>? = null

        fun init() {
            guidesRules = SparseArray()
            val list = a_2.a(IKycGuidesRule::class.java)
            for (item in list) {
                if (item != null) {
                    // SparseArray.put overwrites, so if two rules share a key, the later one in
                    // the list wins.
                    guidesRules?.put(item.key().toInt(), item)
                }
            }
        }
    }
}
