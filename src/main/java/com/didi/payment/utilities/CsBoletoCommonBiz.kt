/*
 * Reads the SKU resource id from an intent, falling back to resource_id when sku_resource_id is
 * missing or empty, and stores it both here and in BoletoUT.resourceId.
 */
package com.didi.payment.utilities

import android.content.Intent
import android.text.TextUtils
import com.didi.payment.commonsdk.ut.BoletoUT

/**
 * business: utilities boleto
 */
class CsBoletoCommonBiz {
    var skuResId4UT: String = ""

    fun initSkuResourceId(intent: Intent) {
        skuResId4UT = intent.getStringExtra("sku_resource_id") ?: ""
        if (TextUtils.isEmpty(skuResId4UT)) {
            skuResId4UT = intent.getStringExtra("resource_id") ?: ""
        }
        BoletoUT.resourceId = skuResId4UT
    }
}
