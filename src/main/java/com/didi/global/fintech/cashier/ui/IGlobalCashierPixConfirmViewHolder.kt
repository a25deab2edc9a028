/*
 * Declares the Pix confirmation view contract: callers register nullable click handlers for CPF
 * change, the button, bank details and terms, then push the CPF, bank data, item rows, button
 * texts and term links through the update methods.
 */
package com.didi.global.fintech.cashier.ui

import com.didi.global.fintech.cashier.ui.viewholder.BankLinkItem
import com.didi.global.fintech.cashier.ui.viewholder.ConfirmItem
import com.didi.global.fintech.cashier.ui.viewholder.PixBankData

/**
 * 更改输入cpf支持
 */
interface IGlobalCashierPixConfirmViewHolder : IGlobalCashierBaseViewHolder {

    fun setOnCpfChangeClick(click: (() -> Unit)?)

    fun setOnBtnClick(click: (() -> Unit)?)

    /**
     * The detail handler receives the bank data, which may be null.
     */
    fun setOnDetailClick(click: ((pixBankData: PixBankData?) -> Unit)?)

    /**
     * The term handler receives a link URL, which may be null.
     */
    fun setOnTermClick(click: ((url: String?) -> Unit)?)

    /**
     * 修改cpf
     */
    fun updateCpf(cpf: String?)

    /**
     * 更新银行信息
     */
    fun updateBankInfo(bankInfo: PixBankData?)
    /**
     * 更新Item信息
     */
    fun updateItem(items: List<ConfirmItem?>?)

    /**
     * 更新Btn信息
     */
    fun updateBtn(text: String?, leftText: String?)

    /**
     * 更新协议信息
     */
    fun updateTerm(terms: List<BankLinkItem?>?, title: String? = null)

}
