package com.didi.payment.wallet_ui.bubble

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * desc:bubble 数据信息
 */
class BubbleInfo(
    /**
     * 气泡背景颜色
     */
    @SerializedName("bgColor")
    val bgColor: String? = null,

    /**
     * 气泡图文展示数据
     */
    @SerializedName("textRich")
    final val richInfo: BubbleRichInfo? = null,

    /**
     * 气泡图标地址
     */
    @SerializedName("pic")
    val iconUrl: String? = null,

    /**
     * 气泡相关埋点信息数据
     */
    @SerializedName("logData")
    val logData: Map<String, Any>? = null,

    @SerializedName("hitHighlight")
    val hitHighlight: Boolean? = false,

    @SerializedName("extraParams")
    val extraParams: ExtraParams? = null,

    /**
     * 气泡是否已绑定view进行显示
     */
    @Transient
    var hasBindView: Boolean = false
) : Serializable {
}
