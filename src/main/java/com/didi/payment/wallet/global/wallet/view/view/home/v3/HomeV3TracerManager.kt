/*
 * Builds analytics attribute maps for the wallet home screen and sends each one as a named event
 * through FinOmegaSDK or FinResOmegaUtils. initPublicAttr sets a shared map of public attributes,
 * and updateAccountStatus extends it. Every tracking method reads that map through getHomePubAttr,
 * which returns a copy, so keys added for one event never leak back into it. Each tracker merges
 * the logData of the card, SKU, banner or KYC item involved into that copy, adds derived flags
 * such as red-dot state, and fires the event. initPublicAttr should run first; until then events
 * carry only what the shared map already holds, and it starts empty.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import com.didi.payment.base.tracker.FinExtAttrBiz
import com.didi.payment.base.tracker.FinOmegaSDK
import com.didi.payment.base.tracker.FinResOmegaUtils
import com.didi.payment.base.tracker.PayTracker
import com.didi.payment.base.utils.PayBaseParamUtil
import com.didi.payment.base.utils.WalletCommonParamsUtil
import com.didi.payment.base.utils.ktx.GsonKtx
import com.didi.payment.home.WalletHomeService
import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.ResourceStateData
import com.didi.payment.wallet.global.wallet.view.view.home.v2.tool.WalletHomeAmountStatus
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.RedPointSpUtil
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.CardInfo
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.CardMenu
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.kyc.KycData
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.mall.MallBannerInfo
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.pay.PayInfo
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.pay.PayItem
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.HeadSection
import com.didi.security.wireless.adapter.g
import com.didichuxing.dfbasesdk.utils.k

object HomeV3TracerManager {

    /**
     * Holds the shared public attributes. initPublicAttr and updateAccountStatus replace it with
     * an extended copy of itself, and every other method only reads it through getHomePubAttr.
     */
    private var homePubAttr: MutableMap<String, Any?> = mutableMapOf()

    /**
     * 逐一添加map keyValue
     */
    private fun MutableMap<String, Any?>.putAnyAll(
        putMap: Map<String, Any?>?
    ): MutableMap<String, Any?> {
        // A null map adds nothing. On duplicate keys the incoming value wins, so call order sets
        // precedence: in trackPaySKUClickV3, clickSky.logData overrides keys from payInfo.logData.
        putMap?.let {
            this.putAll(it)
        }
        // Returns the receiver so merges can be chained.
        return this
    }

    /**
     * 获取公参mutableMap
     */
    private fun getHomePubAttr(): MutableMap<String, Any?> {
        // A shallow copy lets each event add keys without touching homePubAttr; the values are the
        // same references, not clones.
        val fullAttr = mutableMapOf<String, Any?>()
        fullAttr.putAll(homePubAttr)
        return fullAttr
    }

    /**
     * 公共参数初始化
     */
    fun initPublicAttr(context: Context?, source: String) {
        WalletHomeService.source = source
        var walletSource = ""
        // This is the class name of the hosting Activity, or an empty string when context is null
        // or not an Activity. It goes to FinResOmegaUtils only, while pub_from_page in the map is
        // set to an empty string below.
        val pubFromPage = (context as? Activity)?.componentName?.className ?: ""
        FinResOmegaUtils.setPubFromPage(pubFromPage)
        // The uid falls back to an empty string when the stored param is missing or not a String.
        FinResOmegaUtils.setUid(PayBaseParamUtil.getParam(context, "uid") as? String ?: "")
        // Starts from a copy of the existing map, so keys added earlier, such as resource_id from
        // updateAccountStatus, survive a re-initialization.
        val attrs = getHomePubAttr().apply {
            this["pub_page"] = "wallet_home"//all
            this["pub_from_page"] = ""//all
            // Source codes "1" and "2" give sa_version 2, and "3" and "4" give sa_version 1. Any
            // other code gives an empty pub_source and sa_version 0. For example, source "3"
            // yields pub_source wallet_sa_home and sa_version 1.
            when (source) {
                "1" -> {
                    walletSource = "wallet_mainlist"
                    this["sa_version"] = 2
                }
                "2" -> {
                    walletSource = "wallet_home"
                    this["sa_version"] = 2
                }
                "3" -> {
                    walletSource = "wallet_sa_home"
                    this["sa_version"] = 1
                }
                "4" -> {
                    walletSource = "wallet_sa_mainlist"
                    this["sa_version"] = 1
                }
                else -> {
                    walletSource = ""
                    this["sa_version"] = 0
                }
            }
            this["pub_source"] = walletSource//all
        }
        homePubAttr = attrs
    }

    /**
     * 用户账户状态更新
     */
    fun updateAccountStatus(resourceId: String, accountStatus: String?, facialStatus: Int) {
        // The three status values go to PayTracker globals and, below, to FinOmegaSDK global ext
        // attrs, so they travel with events on both paths rather than through homePubAttr.
        PayTracker.putGlobal("facial_recognition_status", facialStatus)
        PayTracker.putGlobal("wallet_account_status", accountStatus)
        // kyc_status is 2 when accountStatus is "1" and facialStatus is 1, and 1 when
        // accountStatus is "1" with any other facialStatus. Any other accountStatus, including
        // null, gives 0. For example, ("1", 0) gives 1.
        PayTracker.putGlobal("kyc_status", if (accountStatus == "1") {
            if (facialStatus == 1) {
                2
            } else {
                1
            }
        } else {
            0
        })
        // This mirrors the PayTracker block above, including the same kyc_status rule; both must
        // change together to stay consistent.
        FinOmegaSDK.putFinGlobalExtAttrs("facial_recognition_status", facialStatus)
        FinOmegaSDK.putFinGlobalExtAttrs("wallet_account_status", accountStatus)
        FinOmegaSDK.putFinGlobalExtAttrs("kyc_status", if (accountStatus == "1") {
            if (facialStatus == 1) {
                2
            } else {
                1
            }
        } else {
            0
        })
        // resource_id joins the shared map, so every later event carries it until another call
        // overwrites it.
        this.homePubAttr = getHomePubAttr().apply {
            this["resource_id"] = resourceId
        }
    }

    /**
     * trackHome曝光
     */
    fun trackHomeSW(section: HeadSection? = null) {
        // This local shadows the field; only the copy is changed.
        val homePubAttr = getHomePubAttr().apply {
            val quickMenus = section?.headMenuList
            // entrance_list is added only for the Brazil client when the section has a menu list.
            // Null entries are skipped, and each menu's logData is copied into its own map before
            // the list is serialized.
            if (WalletCommonParamsUtil.isBrazilClient() && quickMenus != null) {
                this["entrance_list"] = GsonKtx.toJson(mutableListOf<Any>().apply {
                    for (quickTag in quickMenus) {
                        if (quickTag == null) continue
                        this.add(mutableMapOf<String, Any?>().putAnyAll(quickTag.logData))
                    }
                }, false)
            }
            // bizsysteminfo is attached to every home exposure event, whatever the client or
            // section.
            this["bizsysteminfo"] = g.b("https://wallet-api.example/global-fintech/fe/br/cash/api/credit/submitCredit")
        }
        FinOmegaSDK.trackEvent(
            "ibt_wallet_home_sw",
            homePubAttr,
        )
    }

    /**
     * trackHome点击
     * @param eventValue 所有需要新增额外参数的kv
     */
    fun trackHomeNavigation(eventValue: Map<String, Any?>?) {
        // Keys in eventValue override public keys of the same name; a null eventValue sends only
        // the public attributes.
        FinOmegaSDK.trackEvent("ibt_wallet_home_ck", getHomePubAttr().putAnyAll(eventValue))
    }

    /**
     * 公告露出
     */
    fun trackHomePublicMsgSW() {
        val homePubAttr = getHomePubAttr().apply {
            // The notice exposure event and the close event below share the same pub_target value.
            this["pub_target"] = "notice"//all
        }
        FinOmegaSDK.trackEvent("ibt_wallet_home_notice_sw", homePubAttr)
    }

    /**
     * 公告关闭
     */
    fun trackHomePublicMsgClose() {
        val homePubAttr = getHomePubAttr().apply {
            this["pub_target"] = "notice"//all
            this["button_name"] = "close"
        }
        FinOmegaSDK.trackEvent("ibt_wallet_home_notice_ck", homePubAttr)
    }

    /**
     * balance公共属性
     */
    private fun getBalanceCardAttr(balanceCard: CardInfo?,
                                   hasOpenedAccount: Boolean,
                                   menus: List<CardMenu?>?): MutableMap<String, Any?> {
        // When balanceCard is null, only the public attributes are returned. Otherwise the card's
        // logData is merged first and then overridden by balance_show (1 when the amount is
        // shown), card_status (0 when the account is opened, else 1) and red-dot flags, which use
        // 1 for shown and 2 for not shown.
        val homePubAttr = getHomePubAttr().apply {
            balanceCard?.let {
                this.putAnyAll(it.logData)
                this["balance_show"] = if (WalletHomeAmountStatus.isShowAmount()) 1 else 0
                this["card_status"] = if (hasOpenedAccount) 0 else 1
                this["balance_point"] = if (RedPointSpUtil.checkOnlyRedPointShow(it.tipInfo)) 1 else 2
                // tiedcard_point and new_coupon are set only when a menu of that type exists; if
                // several menus share a type, the last one wins.
                menus?.forEach { tag ->
                    if (tag == null) return@forEach
                    if (TextUtils.equals(tag.type, "bankcard")) {
                        this["tiedcard_point"] = if (RedPointSpUtil.checkOnlyRedPointShow(tag.tipInfo)) 1 else 2
                    } else if (TextUtils.equals(tag.type, "coupon")) {
                        this["new_coupon"] = if (RedPointSpUtil.checkOnlyRedPointShow(tag.tipInfo)) 1 else 2
                    }
                }
            }
        }
        return homePubAttr
    }

    /**
     * bcp—balance 卡曝光
     */
    fun trackBalanceCardSWV3(
        balanceCard: CardInfo?,
        hasOpenedAccount: Boolean,
        menus: List<CardMenu?>?
    ) {
        FinOmegaSDK.trackEvent(
            "ibt_wallet_home_balance_sw",
            getBalanceCardAttr(balanceCard, hasOpenedAccount, menus)
        )
    }

    /**
     * bcp-其他banner卡片曝光
     */
    fun trackHomeCommonCardSWV3(
        card: CardInfo?,
        banners: List<CardInfo?>?,
        hasOpenedAccount: Boolean,
        menus: List<CardMenu?>?
    ) {
        // Nothing is tracked when card or its type is null, or when the type is not balance,
        // credit_card or loan.
        card?.type ?: return

        // A balance card delegates and returns, so it never also fires a credit or loan event.
        if (TextUtils.equals(card.type, "balance")) {
            trackBalanceCardSWV3(card, hasOpenedAccount, menus)
            return
        }

        if (TextUtils.equals(card.type, "credit_card")) {
            FinOmegaSDK.trackEvent(
                "fin_wallet_credit_sw",
                getCreditLoanAttr(card).apply {
                    // cash_status is 1 only when banners has exactly three entries; null banners
                    // or any other size gives 0. For example, two banners give 0.
                    this["cash_status"] = if (banners?.size == 3) 1 else 0
                }
            )
            return
        }
        if (TextUtils.equals(card.type, "loan")) {
            FinOmegaSDK.trackEvent(
                "fin_wallet_cash_sw",
                getCreditLoanAttr(card).apply {
                    // This uses the same exactly-three-banners rule as above, but writes it under
                    // credit_status.
                    this["credit_status"] = if (banners?.size == 3) 1 else 0
                }
            )
            return
        }
    }

    /**
     * Returns 1 at the first banner whose type equals cardType, and 0 otherwise or when banners is
     * null. TextUtils.equals treats two nulls as equal, so a null cardType matches a null entry or
     * an entry with a null type.
     */
    private fun findCardExist(banners: List<CardInfo?>?, cardType: String?): Int {
        banners?.forEach {
            if (TextUtils.equals(it?.type, cardType)) {
                return 1
            }
        }
        return 0
    }

    /**
     * 信用卡/借钱公共上报属性
     */
    private fun getCreditLoanAttr(card: CardInfo): MutableMap<String, Any?> {
        // red_dot_state is written after the merge, so the computed value overrides any same-named
        // key in the card's logData.
        val homePubAttr = getHomePubAttr().apply {
            this.putAnyAll(card.logData)
            this["red_dot_state"] = if (RedPointSpUtil.checkOnlyRedPointShow(card.tipInfo)) 1 else 2
        }
        return homePubAttr
    }

    /**
     * bcp-其他banner卡片点击
     */
    fun trackHomeCommonCardClickV3(
        buttonName: String,
        card: CardInfo?,
        banners: List<CardInfo?>?,
        hasOpenedAccount: Boolean,
        menus: List<CardMenu?>?
    ) {
        // This follows the same dispatch as trackHomeCommonCardSWV3, firing click events instead
        // of exposure events.
        card?.type ?: return

        if (TextUtils.equals(card.type, "balance")) {
            trackBalanceCardClickV3(buttonName, card, hasOpenedAccount, menus)
            return
        }

        if (TextUtils.equals(card.type, "credit_card")) {
            FinOmegaSDK.trackEvent(
                "fin_wallet_credit_ck",
                getCreditLoanAttr(card).apply {
                    // Same rule as the exposure path: 1 only for exactly three banners.
                    this["cash_status"] = if (banners?.size == 3) 1 else 0
                }
            )
            return
        }
        if (TextUtils.equals(card.type, "loan")) {
            FinOmegaSDK.trackEvent(
                "fin_wallet_cash_ck",
                getCreditLoanAttr(card).apply {
                    // Same three-banner rule as above, under credit_status.
                    this["credit_status"] = if (banners?.size == 3) 1 else 0
                }
            )
            return
        }
    }

    /**
     * balance 卡点击
     */
    fun trackBalanceCardClickV3(
        buttonName: String,
        balanceCard: CardInfo?,
        hasOpenedAccount: Boolean,
        menus: List<CardMenu?>?
    ) {
        // button_name is set last, so it overrides any button_name coming from the card's logData.
        val homePubAttr = getBalanceCardAttr(balanceCard, hasOpenedAccount, menus).apply {
            this["button_name"] = buttonName
        }
        FinOmegaSDK.trackEvent("ibt_wallet_home_balance_ck", homePubAttr)
    }

    /**
     * bcp-金融卡片曝光
     * @param financialCards 要展示的信用卡和借钱卡
     */
    fun trackFinancialCardSw(financialCards: List<CardInfo?>) {
        // Fires one event per entry, so an empty list sends nothing. A null entry still sends
        // public attributes plus an empty description.
        financialCards.forEach { card ->
            FinOmegaSDK.trackEvent(
                "fin_wallet_home_component_sw",
                mutableMapOf<String, Any?>().putAnyAll(getHomePubAttr())
                    .putAnyAll(card?.logData)
                    .apply {
                        // The description falls back to an empty string when any link in the
                        // nested subtitle chain is null.
                        this["description"] = card?.subTitle?.text?.text ?: ""
                    }
            )
        }
    }

    /**
     * bcp-金融卡片点击
     * @param params 需要新增的额外参数
     */
    fun trackFinancialCardClick(params: Map<String, Any?>?) {
        // Keys in params override public keys of the same name.
        FinOmegaSDK.trackEvent(
            "fin_wallet_home_credit_cash_ck",
            getHomePubAttr().putAnyAll(params)
        )
    }

    /**
     * pay SKU曝光
     * @param skuList 要展示的SKU列表
     */
    fun trackPaySKUSWV3(skuList: List<PayItem?>, attr: Map<String, Any?>?) {
        FinOmegaSDK.trackEvent(
            "ibt_wallet_home_entrance_payment_sw",
            getHomePubAttr().putAnyAll(attr).apply {
                // entrance_list is written after attr is merged, so it overrides any entrance_list
                // in attr. Each SKU becomes one entry in list order. A null item still adds an
                // entry with empty texts, and its new_sku comes from passing a null tipInfo to
                // checkOnlyRedPointShow.
                this["entrance_list"] = GsonKtx.toJson(mutableListOf<Any>().apply {
                    for (item in skuList) {
                        this.add(
                            mutableMapOf<String, Any?>()
                                .putAnyAll(item?.logData).apply {
                                    this["entrance_name"] = item?.title?.text ?: ""
                                    this["resource_text"] = item?.tag?.text ?: ""
                                    this["description"] = item?.desc?.text ?: ""
                                    this["new_sku"] = if (RedPointSpUtil.checkOnlyRedPointShow(item?.tipInfo)) 1 else 2
                                }
                        )
                    }
                }, false)

            }
        )
    }

    /**
     * pay 列表中的SKU点击
     */
    fun trackPaySKUClickV3(clickSky: PayItem, payInfo: PayInfo) {

        // Merge order is public attributes, then payInfo.logData, then clickSky.logData, then the
        // explicit fields, and later writes win.
        val homePubAttr = getHomePubAttr().apply {
            this.putAnyAll(payInfo.logData)
            this.putAnyAll(clickSky.logData)
            this["entrance_name"] = clickSky.title?.text ?: ""
            this["resource_text"] = clickSky.tag?.text ?: ""
            this["button_order"] = clickSky.buttonOrder
            this["description"] = clickSky.desc?.text ?: ""
            this["new_sku"] = if (RedPointSpUtil.checkOnlyRedPointShow(clickSky.tipInfo)) 1 else 2
        }

        FinOmegaSDK.trackEvent("ibt_wallet_home_entrance_payment_ck", homePubAttr)
    }

    fun trackPaySKUScroll(item: PayInfo?) {
        // A null item sends only the public attributes.
        FinOmegaSDK.trackEvent(
            "fin_wallet_home_entrance_payment_sd",
            getHomePubAttr().putAnyAll(item?.logData)
        )
    }

    fun trackAgreementSW() {
        // Sends the public attributes with no event-specific keys; trackAgreementClick below does
        // the same.
        FinOmegaSDK.trackEvent(
            "fin_termsconditions_sw",
            getHomePubAttr()
        )
    }

    fun trackAgreementClick() {
        FinOmegaSDK.trackEvent(
            "fin_termsconditions_ck",
            getHomePubAttr()
        )
    }

    fun trackMallBannerSW(list: List<MallBannerInfo?>?) {
        // A null list sends nothing, while an empty list still sends an event with a serialized
        // empty merchant list.
        if (list == null) return
        val merchantList = mutableListOf<Any>()
        list.forEach {
            // Null entries or titles become empty strings, so positions in merchant still match
            // positions in list.
            merchantList.add(it?.title?.text ?: "")
        }
        FinOmegaSDK.trackEvent(
            "fin_didipay_merchants_sw",
            getHomePubAttr().apply {
                this["merchant"] = GsonKtx.toJson(merchantList, false)
            }
        )
    }

    fun trackMallBannerClick(item: MallBannerInfo?) {
        FinOmegaSDK.trackEvent(
            "fin_didipay_merchants_ck",
            getHomePubAttr().apply {
                this["merchant"] = item?.title?.text ?: ""
            }
        )
    }

    /**
     * pay营销banner曝光
     * @param item 营销banner列表
     */
    fun trackFinBannerSW(item: List<ResourceStateData?>?) {
        // A null or empty list sends nothing. This event goes through the FinResOmegaUtils builder
        // and needs send() to fire.
        if (item.isNullOrEmpty()) return
        FinResOmegaUtils("fin_wallethome_banner_sw").addParamAll(
            getHomePubAttr().apply {
                val activity: MutableList<Any> = mutableListOf()
                // Null entries and entries without logData are skipped, so length counts only what
                // was added. For example, three items, one with null logData, give length 2.
                item.forEach {
                    it ?: return@forEach
                    val banner = it.logData ?: return@forEach
                    activity.add(banner)
                }
                val listInfo = mapOf<String, Any>("activity" to activity, "length" to activity.size)
                this["list"] = k.a(listInfo, true)
            }
        ).send()
    }

    /**
     * pay营销banner点击
     * @param item 营销banner
     */
    fun trackFinBannerCK(item: ResourceStateData) {
        FinResOmegaUtils("fin_wallethome_banner_ck").addParamAll(
            getHomePubAttr().putAnyAll(item.logData)
        ).send()
        // After the event, the clicked banner's activity_id is stored as a global attribute. The
        // string template turns a missing logData or key into the text "null".
        FinExtAttrBiz.updateActId2FinGlobalAttrs("${item.logData?.get("activity_id")}")
    }

    /**
     * 普通模式 AB试验
     */
    fun trackKycSW(item: KycData?) {
        FinOmegaSDK.trackEvent(
            "fin_wallet_kyc_banner_sw",
            getHomePubAttr().putAnyAll(item?.logData)
                .apply {
                    // hit_new_display is 1 only when item is non-null and hitNewDisplay is exactly
                    // true. A null item sends the public attributes plus 0.
                    this["hit_new_display"] = if (item == null) 0 else if (item.hitNewDisplay == true) 1 else 0
                }
        )
    }

    /**
     * 普通模式 AB试验-点击
     */
    fun trackKycCK(item: KycData?) {
        FinOmegaSDK.trackEvent(
            "fin_wallet_kyc_banner_ck",
            getHomePubAttr().putAnyAll(item?.logData)
                .apply {
                    // Same hit_new_display rule as the exposure event.
                    this["hit_new_display"] = if (item == null) 0 else if (item.hitNewDisplay == true) 1 else 0
                }
        )
    }

    fun trackHomeRequestCost(
        diffTime: Long
    ) {
        FinOmegaSDK.trackEvent(
            "tech_fintech_wallet_v3home_api_duration",
            getHomePubAttr().apply {
                // diffTime is sent as given; the caller decides its unit.
                this["diff_time"] = diffTime
            }
        )
    }
}
