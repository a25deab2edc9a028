/*
 * Maps item type strings from the home response to integer view types, and builds the matching
 * holder. The adapter calls getItemType with an item's type string, and RecyclerView passes that
 * number back to getItemHolder. getItemHolder looks up a HolderBinder class, instantiates it and
 * asks it for a holder. Any string or number missing from the two maps ends at
 * DefaultHolderBinder, so an unknown type still gets a holder. Small view helpers for rich text
 * and rounded backgrounds are also kept here.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.base.view.PayRichInfo
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.agreement.UserAgreementBinder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.banner.CommonBannerHolderBinder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.bulletin.BulletinBoardHolderBinder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.asset.AssetsHolderBinder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.brazil.BrazilAssetsHolderBinder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.financial.FinancialHolderBinder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.freeze.FreezeHolderBinder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.kyc.KycHolderBinder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.mall.MallBannerHolderBinder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.pay.PayHolderBinder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.ItemInfo
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil

class ContentItemHolderFactory {
    companion object {

        /**
         * HolderBinder skips a bind when the item's type differs from the binder's getType, so
         * each key must equal its binder's getType, as "header" does in HeaderHolderBinder.
         */
        const val headerTypeKey = "header"
        const val defaultTypeKey = "default"
        const val freezeTypeKey = "freeze"


        const val assetsTypeKey = "assets"
        const val brazilAssetsTypeKey = "brazilAssets"
        const val bulletinBoardTypeKey = "bulletinBoard"
        const val payTypeKey = "pay"
        const val financialTypeKey = "financial"
        const val commonBannerTypeKey = "commonBanner"
        const val userAgreementTypeKey = "userAgreement"
        const val mallBannerTypeKey = "mall"
        const val kycTypeKey = "kyc"

        /**
         * These are the integer view types handed to RecyclerView. Each must be unique and appear
         * in both typeMap and holderMap.
         */
        private const val defaultType = -1
        private const val headerType = 0
        private const val freezeType = 1
        private const val bulletinBoardType = 2
        private const val assetsType = 3
        private const val brazilAssetsType = 4
        private const val payType = 5
        private const val financialType = 6
        private const val commonBannerType = 7
        private const val userAgreementType = 8
        private const val mallBannerType = 9
        private const val kycType = 10
        val headerItemInfo = ItemInfo(headerTypeKey, null)
        private val typeMap = mapOf<String?, Int>(
            defaultTypeKey to defaultType,
            headerTypeKey to headerType,
            freezeTypeKey to freezeType,
            bulletinBoardTypeKey to bulletinBoardType,
            assetsTypeKey to assetsType,
            brazilAssetsTypeKey to brazilAssetsType,
            payTypeKey to payType,
            financialTypeKey to financialType,
            commonBannerTypeKey to commonBannerType,
            userAgreementTypeKey to userAgreementType,
            mallBannerTypeKey to mallBannerType,
            kycTypeKey to kycType
        )

        private val holderMap = mapOf(
            defaultType to DefaultHolderBinder::class.java,
            headerType to HeaderHolderBinder::class.java,
            freezeType to FreezeHolderBinder::class.java,
            bulletinBoardType to BulletinBoardHolderBinder::class.java,
            assetsType to AssetsHolderBinder::class.java,
            brazilAssetsType to BrazilAssetsHolderBinder::class.java,
            payType to PayHolderBinder::class.java,
            financialType to FinancialHolderBinder::class.java,
            commonBannerType to CommonBannerHolderBinder::class.java,
            userAgreementType to UserAgreementBinder::class.java,
            mallBannerType to MallBannerHolderBinder::class.java,
            kycType to KycHolderBinder::class.java
        )

        fun getItemHolder(
            parent: ViewGroup, viewType: Int, inflate: LayoutInflater
        ): ContentItemHolder {
            // A new binder is created by reflection for each holder. Each binder class therefore
            // needs a no-argument constructor, and a binder's per-position state belongs to one
            // holder only. For example, view type 5 gives a new PayHolderBinder.
            val holderBinder = holderMap[viewType]?.newInstance()
            val holder = holderBinder?.getViewHolder(parent, viewType, inflate)
            return holder ?: DefaultHolderBinder().getViewHolder(parent, viewType, inflate)
        }

        fun getItemType(type: String?): Int {
            // Null or unknown strings give -1, the default type. For example, "pay" gives 5, while
            // "xyz" gives -1, which getItemHolder turns into a DefaultHolderBinder holder.
            return typeMap[type] ?: -1
        }

        fun bindRichText(view: TextView?, richText: PayRichInfo?) {
            // A null view is ignored, and null rich text clears the text, so a recycled view shows
            // nothing stale.
            if (view == null) return
            if (richText == null) {
                view.text = null
                return
            }
            richText.bindTextView(view, null)
        }

        /**
         * Builds a fresh rounded background. The corner size in dp, 20 by default, is converted to
         * pixels, and the color is applied through AssitHookUtil.setColor.
         */
        fun getCornerBg(color: Int = -1, cornerDpF: Float = 20f): GradientDrawable {
            val ret = GradientDrawable()
            ret.cornerRadius = UIUtil.dp2pxF(cornerDpF)
            AssitHookUtil.setColor(ret, color)
            return ret
        }
    }
}
