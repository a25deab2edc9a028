package com.didi.global.fintech.cashier.model.net.response.pix

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One bank of the Pix open banking list: its name, logo, text, its branches and its official links. */
class PixOpenBankOrgDetailsResponse : Serializable {
    @SerializedName("org_name")
    var orgName: String? = null

    @SerializedName("org_logo")
    var orgLogo: String? = null

    @SerializedName("org_desc")
    var orgDesc: String? = null

    @SerializedName("sub_org_title")
    var subOrgTitle: String? = null

    @SerializedName("sub_org_names")
    var subOrgNames: List<String>? = null

    @SerializedName("official_link")
    var officialLink: List<PixOfficialLinkItem>? = null

    /** The text of the page's close button. */
    @SerializedName("button")
    var button: String? = null
}
