/*
 * Holds the card sign-rule display data that Gson reads from JSON: the bank name, discount,
 * rich-text title and subtitle, image, marketing module and plan id. It also derives two non-null
 * strings for the view.
 */
package com.didi.payment.creditcard.global.model

import com.didi.payment.base.view.PayRichInfo
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SignRuleExtOutEntity(
    @SerializedName("bankName")
    val bankName: String? = null,
    @SerializedName("discountAmount")
    val discountAmount: DiscountAmount? = null,
    @SerializedName("templateType")
    val displayStyle: Int? = null,
    @SerializedName("image")
    val image: Image? = null,
    @SerializedName("marketingModule")
    val marketingModule: MarketingModule? = null,
    @SerializedName("subTitle")
    val subTitle: PayRichInfo? = null,
    @SerializedName("title")
    val title: PayRichInfo? = null,
    @SerializedName("plan_id")
    val planId: String? = null,
) : Serializable {
    /**
     * Empty when the marketing module, its tips or their text is null, so callers never see null.
     */
    val tips: String
        get() {
            return marketingModule?.tips?.text ?: ""
        }

    val imageUrl: String
        get() {
            return image?.imgSrc ?: ""
        }
}
