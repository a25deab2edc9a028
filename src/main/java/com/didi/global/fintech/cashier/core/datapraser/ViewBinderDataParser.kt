package com.didi.global.fintech.cashier.core.datapraser

import com.didi.global.fintech.cashier.model.net.response.SelectedListVo
import com.didi.global.fintech.cashier.model.net.response.pix.PixBankItem
import com.didi.global.fintech.cashier.model.net.response.pix.PixOfficialLinkItem
import com.didi.global.fintech.cashier.model.net.response.pix.PixOpenBankConfirmItem
import com.didi.global.fintech.cashier.ui.viewholder.BankLinkItem
import com.didi.global.fintech.cashier.ui.viewholder.ConfirmItem
import com.didi.global.fintech.cashier.ui.viewholder.PixBankData
import com.didi.global.fintech.cashier.model.net.response.SuccessInfoResponse
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierDialogCommonConfig
import com.didi.global.fintech.cashier.ui.dialog.RefundMethodVo

/** Turns the cashier server's models into what the cashier's views show. */
class ViewBinderDataParser {
    companion object {

        /** Each item turned by transfer; null for no list. */
        @JvmStatic
        fun <T, R> parseDataList(list: List<T>?, transfer: (T) -> R): List<R>? = list?.map(transfer)

        /** A bank of the Pix open banking list, as its grid and list show it. */
        @JvmStatic
        fun transferPixBankItemToPixBankData(item: PixBankItem?): PixBankData =
            PixBankData(item?.orgId, item?.orgName, item?.orgLogo)

        /** A bank's official link or a term: plain text without a page to open. */
        @JvmStatic
        fun transferPixOfficialLinkItemToBankLinkItem(item: PixOfficialLinkItem): BankLinkItem =
            BankLinkItem(item.text, item.url)

        @JvmStatic
        fun transferPixOpenBankConfirmItemToConfirmItem(item: PixOpenBankConfirmItem): ConfirmItem =
            ConfirmItem(item.title, item.value, item.prefix, item.editable)

        @JvmStatic
        fun transferRefundMethodData(vo: SelectedListVo): RefundMethodVo =
            RefundMethodVo(vo.title, vo.selected, vo.tags, vo.selectedType, vo.display, vo.termData)
    
        /** The success dialog: the amount paid, and the business's return button when it gives one. */
        @JvmStatic
        fun transferSuccessInfoToSuccessConfig(info: SuccessInfoResponse): GlobalCashierDialogCommonConfig =
            GlobalCashierDialogCommonConfig.newIns(GlobalCashierDialogCommonConfig.PAY_SUCCESS).apply {
                info.priceInfo?.let { price -> subTitle = listOfNotNull(price.title, price.amount).joinToString(" ") }
                info.button?.text?.let { btnText = it }
            }
    }
}
