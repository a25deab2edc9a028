/*
 * Shows a vertical stack of ad banner cards in a bottom sheet, parsed from the sheet item's JSON
 * each time onShow runs. If the new card list equals the cached one, only the cached data is
 * swapped, and existing children are re-tagged when extensions differ. Otherwise every child is
 * rebuilt: each card is inflated, styled, tracked and handed to XCardViewManager to render
 * asynchronously. Each card holds its list item as a view tag, which the close button reads to
 * remove both the view and the data entry. The reduced data is then written back into the sheet
 * item and a ToggleConfig event is posted.
 */
package com.didiglobal.driver.home.component.bottomsheet.subcomponent.banner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.didi.drouter.api.DRouter
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.PaddedBackground
import com.didiglobal.driver.home.component.bottomsheet.model.ToggleConfig
import com.didiglobal.driver.home.component.bottomsheet.tracker.BottomSheetTracker
import com.didiglobal.driver.home.component.bottomsheet.entity.AdBannerListResponse
import com.didiglobal.driver.home.component.bottomsheet.entity.BottomSheetResponse
import com.didiglobal.driver.home.component.bottomsheet.subcomponent.BottomSheetListener
import com.didiglobal.driver.home.style.ViewElevation
import com.didiglobal.homepage.widget.cardview.utils.GsonUtils
import com.didiglobal.homepage.widget.cardview.utils.OmegaUtils
import com.didiglobal.kotlinext.dp
import com.didiglobal.kotlinext.getColor
import com.didiglobal.kotlinext.getDrawable
import com.didiglobal.lambo.ReporterFactory
import com.didiglobal.xml2view.CardLoadCallback
import com.didiglobal.xml2view.XCardViewManager
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus

/**
 * 广告盒子视图，用于显示广告列表
 * @param context 上下文
 * @param attrs 参数集
 * @param defStyle 默认样式
 */
class AdBannerListView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), BottomSheetListener {

    /**
     * Cached parsed data, compared against on the next onShow and shrunk in place by removeAdItem.
     */
    private var adData: AdBannerListResponse? = null
    /**
     * Kept so removeAdItem can write the reduced list back into this item's itemData.
     */
    private var response: BottomSheetResponse.BottomSheetItem?=null

    init {
        // Full width, with height wrapping the stacked cards.
        layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        )
        orientation = VERTICAL
    }

    /**
     * 开始显示时触发，一般用于载入视图数据
     */
    override fun onShow(response: BottomSheetResponse.BottomSheetData?, item: BottomSheetResponse.BottomSheetItem?) {
        this.response=item
        // A null item or a parse exception both give null data.
        val newData: AdBannerListResponse? = item?.let {
            try {
                AdBannerListResponse::class.java.let { clazz ->
                    GsonUtils.INSTANCE.fromJson(it.itemData, clazz)
                }
            } catch (e: Exception) {
                null
            }
        }

        if (
            AdBannerListResponse.isCardListEqual(newData?.adBannerList, adData?.adBannerList)
        ) {
            // Same cards but changed extensions: the existing children are kept and only their
            // tags are updated, so a close reports the new extension.
            if (!AdBannerListResponse.isExtensionListEqual(newData?.adBannerList, adData?.adBannerList)) {
                adData = newData
                refreshItemTags()
            } else {
                adData = newData
            }
            // Skips re-inflation, so already rendered cards are not rebuilt.
            return
        }

        adData = newData

        if (childCount > 0) {
            removeAllViews()
        }

        adData = newData

        // One card per item in list order, so child index i matches list index i; refreshItemTags
        // relies on this.
        newData?.adBannerList?.forEach { adItem ->
            val adCardView: CardView? = LayoutInflater.from(context).inflate(
                    R.layout.gd_home_xpopup_v2_ad_banner_item,
                    this,
                    false
            ) as? CardView

            adCardView?.let { card ->
                ViewElevation.applyElevation(
                        card,
                        4.dp,
                        R.color.gd_home_xpopup_v2_shadow.getColor()
                )
            }

            // The tag lets onCloseClicked find the data item from the card view alone.
            adCardView?.let { card ->
                card.setTag(R.id.bs_ad_banner_view_tag1_adbannerlistitem, adItem)
                // Dark mode switching toggles this card's background through
                // AdBannerCardStateListener.
                DarkModeManager.bindViewAction(card, AdBannerCardStateListener(card))
                this.addView(card)
                BottomSheetTracker.trackTimeSwitch(card)
                BottomSheetTracker.trackShow(card)
            }

            // Clicking the close button removes this card and its data entry.
            adCardView?.findViewById<ImageView>(R.id.ad_banner_item_close_btn)?.let { closeBtn ->
                closeBtn.setOnClickListener { view -> onCloseClicked( view) }
                R.drawable.gd_home_xpopup_v2_ad_banner_close_btn_night.getDrawable()?.let{ drawable ->
                    DarkModeManager.bindViewAction(closeBtn, PaddedBackground(closeBtn, drawable))
                }
            }

            adCardView?.findViewById<View>(R.id.ad_banner_card_placeholder_icon)?.let { placeholder ->
                R.drawable.gd_home_xpopup_v2_ad_banner_card_placeholder_icon_night.getDrawable()?.let{ drawable ->
                    DarkModeManager.bindViewAction(placeholder, PaddedBackground(placeholder, drawable))
                }
            }

            // Rendering finishes later; the callback keeps this item and card so the result lands
            // in the right card.
            XCardViewManager.getInstance(context)
                    .render(adItem.xCardEntity, AdBannerCardLoadListener(adItem, adCardView))
        }
    }

    override fun onDismiss() {
    }

    /**
     * apply and revert switch the card background between light gray and white.
     */
    internal class AdBannerCardStateListener(private val card: CardView) : DarkModeManager.ViewAction() {
        override fun apply() {
            card.setCardBackgroundColor(R.color.driver_color_common_light_gray.getColor())
        }

        override fun revert() {
            card.setCardBackgroundColor(R.color.white.getColor())
        }
    }

    /**
     * 从卡片盒子移除一个卡片对数据
     * @param adItem 广告数据对目标对象
     */
    private fun removeAdItem(adItem: AdBannerListResponse.AdBannerItem?) {
        // A null item is ignored.
        adItem?.let {
            // Removal goes by equality. If the item is not in the current list, for example
            // because onShow replaced the data, the miss is logged instead.
            if (adData?.adBannerList?.remove(adItem) == true) {
                // Is -1 when there is no data or list, so neither branch runs.
                val adDataListSize = adData?.adBannerList?.size ?: -1
                if (adDataListSize > 0) {
                    adData?.let {
                        // Serialises the remaining list back into the sheet item so it reflects
                        // the removal, then posts a plain ToggleConfig.
                        val json: JsonObject? = GsonUtils.INSTANCE.toJsonTree(it)?.asJsonObject
                        json?.let {
                            response?.itemData = json
                            EventBus.getDefault().post(ToggleConfig())
                        }
                    }
                } else if (adDataListSize == 0) {
                    // The last card was closed, so a ToggleConfig with true is posted.
                    EventBus.getDefault().post(ToggleConfig(true))
                }
            } else {
                val reporter = ReporterFactory.createDefault()
                val params: MutableMap<String?, Any?> = HashMap<String?, Any?>()
                params["ad_unique_key"] = adItem.xCardEntity?.uniqueKey
                // The cached list size is reported, or -1 if there is no list.
                val eventKey = adData?.adBannerList?.size ?: -1
                params["cached_ad_list_size"] = eventKey
                reporter.logEventWithParams("2023首页改版", "移除单个广告数据异常", params)
            }
        }
    }

    /**
     * card is null when the inflated root was not a CardView; the rendered view is then dropped.
     */
    private class AdBannerCardLoadListener(val adItem: AdBannerListResponse.AdBannerItem, val card: CardView?) : CardLoadCallback {
        override fun onLoadFailed(throwable: Throwable) {
            val xmlUrl = adItem.xCardEntity?.xmlUrl ?: "null_xmlUrl"
            OmegaUtils.gd_HomeBanner_card_error(adItem.xCardEntity.toString(), xmlUrl, "2023_home_page_renderAsync fail ${throwable.message}")
        }

        override fun onLoaded(xmlView: View) {
            // 在此将卡片整张可点击
            val onTouchUrl = xmlView.getTag(R.id.cardOnTouchUrl) as? String
            // Without a link the card stays non-clickable and a notice is logged.
            if (!onTouchUrl.isNullOrEmpty()) {
                card?.setOnClickListener { view -> openLink(onTouchUrl, view) }
            } else {
                val reporter = ReporterFactory.createDefault()
                reporter.logNotice("2023首页改版", "广告跳转链接为空")
            }
            (xmlView.parent as? ViewGroup)?.removeView(xmlView)
            // The rendered view fills the card.
            card?.addView(xmlView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        }

        companion object {
            /**
             * Navigates to the link through the router, then records a click on the tapped card.
             */
            private fun openLink(link: String, view: View) {
                DRouter.build(link).start()
                BottomSheetTracker.trackClick(view)
            }
        }
    }

    /**
     * 刷新数据对标签
     */
    private fun refreshItemTags() {
        // Tags are reassigned by position; getChildAt gives null past the last child, so extra
        // items are skipped. An exception is logged per item and the loop continues.
        adData?.adBannerList?.forEachIndexed { index, adItem ->
            try {
                val card = getChildAt(index)
                card?.setTag(R.id.bs_ad_banner_view_tag1_adbannerlistitem, adItem)
            } catch (e: Exception) {
                val reporter = ReporterFactory.createDefault()
                val params: MutableMap<String?, Any?> = HashMap<String?, Any?>()
                params["exception_simple_trace"] = e.toString()
                params["ad_unique_key"] = adItem.xCardEntity?.uniqueKey
                reporter.logEventWithParams("2023首页改版", "更新广告视图标签异常", params)
            }
        }
    }

    /**
     * 关闭卡片事件回调
     * @param view 关闭按钮视图
     */
    private fun onCloseClicked( view: View?) {
        try {
            // The close button's direct parent is taken as the card that holds the tag.
            val cardView = view?.parent as? ViewGroup
            if (cardView != null) {
                val adItem = cardView.getTag(R.id.bs_ad_banner_view_tag1_adbannerlistitem) as? AdBannerListResponse.AdBannerItem
                val listView = cardView.parent as? ViewGroup
                // The view is removed before the data, so the card disappears even if the data
                // removal misses.
                listView?.removeView(cardView)
                BottomSheetTracker.trackCardCallbacks(adItem?.extension)
                removeAdItem(adItem)
            }
        } catch (e: Exception) {
            val reporter = ReporterFactory.createDefault()
            val params: MutableMap<String?, Any?> = HashMap<String?, Any?>()
            params["exception_simple_trace"] = e.toString()
            reporter.logEventWithParams("2023首页改版", "广告卡片关闭异常", params)
        }
    }
}
