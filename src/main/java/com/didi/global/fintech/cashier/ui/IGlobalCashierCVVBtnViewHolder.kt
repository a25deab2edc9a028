/*
 * Adds a card-brand info update, defaulting to null, to the pay-button contract.
 */
package com.didi.global.fintech.cashier.ui

interface IGlobalCashierCVVBtnViewHolder : IGlobalCashierPayBtnViewHolder {
    /**
     * 品牌图片地址更新（卡安全码支付）
     */
    fun updateBrandInfo(brandInfo: String? = null)
}
