package com.didi.payment.wallet.global.model.resp

import com.didi.payment.commonsdk.net.WBaseResp
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The popup that the wallet home shows on entry: its picture and the page a tap opens. */
class WalletPopUpWindowResp(
    @SerializedName("data")
    val data: Data? = null
) : WBaseResp() {

    class Data @JvmOverloads constructor(
        @SerializedName("type")
        val type: Int? = null,
        @SerializedName("pictureUrl")
        val pictureUrl: String? = null,
        @SerializedName("linkUrl")
        val linkUrl: String? = null,
        @SerializedName("extraInfo")
        val extraInfo: ExtraInfo? = null,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("subTitle")
        val subTitle: String? = null,
        @SerializedName("buttonText")
        val buttonText: String? = null
    ) : Serializable

    /** Which popup this is, over how many days its show count runs (0: for good), and the cards a driver may apply for. */
    class ExtraInfo @JvmOverloads constructor(
        @SerializedName("popUpId")
        val popUpId: Int? = null,
        @SerializedName("popUpPeriod")
        val popUpPeriod: Int? = null,
        @SerializedName("driverCardList")
        val driverCardList: List<DriverCardInfo>? = null
    ) : Serializable

    /** A card that the driver may apply for: "VIRTUAL" or a physical one, and the page that applies. */
    class DriverCardInfo(
        @SerializedName("cardType")
        val cardType: String? = null,
        @SerializedName("icon")
        val icon: String? = null,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("subTitle")
        val subTitle: String? = null,
        @SerializedName("linkUrl")
        val linkUrl: String? = null
    ) : Serializable
}
