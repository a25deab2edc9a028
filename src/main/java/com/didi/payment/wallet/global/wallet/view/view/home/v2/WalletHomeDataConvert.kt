/*
 * Flattens a home response into an ordered list of WalletHomeHolderData rows, each tagged with an
 * integer type and, where relevant, a payload or title for the home list to render. The list
 * starts with one top row, followed by the pay and financial rows, then banner rows, the agreement
 * row and the brand-icon row. The shared useNewMxStyle flag decides whether the financial rows
 * come before or after the pay rows. Section titles become their own type-5 rows, with a null
 * payload, placed ahead of their entries.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v2

import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.Data
import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.IData
import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.StringWrapperSection

class WalletHomeDataConvert {
    companion object {
        @JvmStatic
        fun convertHomeData(data: Data?): MutableList<WalletHomeHolderData<out IData>> {
            return ArrayList<WalletHomeHolderData<out IData>>().also {
                data ?: return@also
                // Exactly one top row is added first: type 9 when isShowMxTopCard is true,
                // otherwise type 1, and either way it carries the whole Data.
                if (data.isShowMxTopCard) {
                    it.add(WalletHomeHolderData(9, data))
                } else {
                    it.add(WalletHomeHolderData(1, data))
                }
                // This check and the negated one below are complementary, so the financial rows
                // are added exactly once, either before or after the pay rows.
                if (useNewMxStyle) {
                    addMxNewStyleCard(data, it)
                }
                // 支付管家
                data.paySection?.also { payServiceSection ->
                    it.add(WalletHomeHolderData<IData>(5, null, payServiceSection.title))
                }
                // The pay title row above is added whenever paySection is non-null, even with an
                // empty title or list. localIndex counts within this section only, so the second
                // pay entry gets 1 no matter how many rows precede it.
                data.paySection?.entryList?.forEachIndexed { index, entry ->
                    it.add(WalletHomeHolderData(2, entry).apply {
                        localIndex = index
                    }) // 业务
                }
                if (!useNewMxStyle) {
                    addMxNewStyleCard(data, it)
                }
                // 长签约sign
                data.commonResourceState?.also { commonResourceStateSection ->
                    // 标题和长签列表都不为空时才展示section的title
                    if (!commonResourceStateSection.title.isNullOrEmpty() && !commonResourceStateSection.bannerState.isNullOrEmpty()) {
                        it.add(WalletHomeHolderData<IData>(5, null, commonResourceStateSection.title))
                    }
                    // Banner rows are still added when the title row was skipped, for example when
                    // the title is empty but bannerState has items.
                    commonResourceStateSection.bannerState?.forEachIndexed { index, longSign ->
                        it.add(WalletHomeHolderData(4, longSign).apply {
                            localIndex = index
                        }) // 长签
                    }
                }

                // 展示赔付协议
                data.userAgreementSection?.also { payOutDataSection -> // 赔付
                    if (!payOutDataSection.title.isNullOrEmpty()) {
                        // The agreement row needs a non-empty title. The brand-icon wrapper below
                        // is told only whether the section exists, so it gets true even when this
                        // row was skipped.
                        it.add(WalletHomeHolderData(6, payOutDataSection))
                    }
                }

                // 展示安全保障
                data.brandIcon?.also { assurance -> // 安全保障
                    it.add(WalletHomeHolderData(8, StringWrapperSection(assurance, data.userAgreementSection != null)))
                }
            }
        }

        /**
         * Appends to the caller's list in place. It adds a title row whenever financialSection is
         * non-null, then one type-3 row per entry, with localIndex counted within this section.
         */
        private fun addMxNewStyleCard(data: Data, it: ArrayList<WalletHomeHolderData<out IData>>) {
            // mx首页FinancialSection
            data.financialSection?.also { finicalSection ->
                it.add(WalletHomeHolderData<IData>(5, null, finicalSection.title))
            }
            data.financialSection?.entryList?.forEachIndexed { index, model ->
                it.add(WalletHomeHolderData(3, model).apply {
                    localIndex = index
                }) // financial业务
            }
        }

        /**
         * This is mutable shared state, read on every convertHomeData call. It must be set before
         * conversion, and changing it reorders the rows for all later calls.
         */
        var useNewMxStyle = false
    }
}
