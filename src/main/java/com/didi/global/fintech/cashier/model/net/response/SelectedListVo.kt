/*
 * Holds one refund option as Gson reads it, with each field mapped by its SerializedName. Every
 * field is nullable, so a key the server leaves out stays null.
 */
package com.didi.global.fintech.cashier.model.net.response

import com.didi.global.fintech.cashier.ui.dialog.RefundTermData
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One refund method that the refund-to-balance window offers. */
class SelectedListVo : Serializable {
    @SerializedName("title")
    var title: String? = null

    /**
     * Null when the server omits it, which is different from false.
     */
    @SerializedName("selected")
    var selected: Boolean? = null

    @SerializedName("tags")
    var tags: List<String>? = null

    @SerializedName("selected_type")
    var selectedType: String? = null

    @SerializedName("display")
    var display: String? = null

    @SerializedName("term_data")
    var termData: RefundTermData? = null
}
