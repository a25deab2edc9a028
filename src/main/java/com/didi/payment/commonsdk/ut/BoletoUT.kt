package com.didi.payment.commonsdk.ut

object BoletoUT {
    // 公共属性key
    const val  KEY_RES_ID = "resource_id"

    // 资源属性内容
    /**
     * sku列表弹窗 x163
     */
    const val RES_ID_SKU = "163"

    /**
     * 复制二维码弹窗 x164
     */
    const val RES_ID_COPY_DLG = "164"

    @JvmStatic
    var resourceId: String = ""

}
