/*
 * Declares the Pix copy-code view contract, with separate nullable-string updates for price, Pix
 * code, time and info text, plus a copy-click handler that defaults to null.
 */
package com.didi.global.fintech.cashier.ui

interface IPixCopyCodeViewHolder : IGlobalCashierBaseViewHolder {
    /**
     * 支付数量以及复制信息更新
     */
    fun updatePrice(price: String?, priceTips: String?)

    /**
     * 支付二维码更新
     */
    fun updatePix(pixCode: String?)

    /**
     * 支付时间及剩余时间更新
     */
    fun updateTime(timeTips: String?)

    /**
     * 复制按钮
     */
    fun onClick(click: (() -> Unit)? = null)

    /**
     * 信息
     */
    fun updateInfo(info: String?)

}
