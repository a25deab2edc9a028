/*
 * Renders a reward points card in a bottom sheet from a function item's JSON content. bindData
 * parses that content into PointsInfo, and renderCard sets the title, builds tracking params and
 * makes the right title open the points URL. It then asks XCardViewManager to draw cardDetail with
 * a fresh XCardRenderer whose events go through mViewClickListener. The loaded view replaces
 * whatever the container held. One trackParams map feeds the show, card-click and "more" events,
 * and reset applies dark-mode text colors to both titles.
 */
package com.didiglobal.driver.component.bottomsheet.subcomponent.pointscenter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.common.router.Router
import com.didiglobal.driver.component.bottomsheet.entity.BottomSheetResponse.BottomSheetData
import com.didiglobal.driver.component.bottomsheet.entity.BottomSheetResponse.FuncItem
import com.didiglobal.driver.component.bottomsheet.entity.PointsInfo
import com.didiglobal.driver.component.bottomsheet.subcomponent.BottomSheetBinder
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.driver.util.OmegaUtil
import com.didiglobal.homepage.widget.cardview.utils.GsonUtils
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.xml2view.CardLoadCallback
import com.didiglobal.xml2view.XCardViewManager
import com.didiglobal.xml2view.parser.CardEventHandler
import com.didiglobal.xml2view.parser.XCardRenderer

/**
 * 我的奖励弹框，卡片样式
 */
class RewardPointsCenterCardView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BottomSheetBinder {
    private val titleView: GlobalTextView
    private val rightTitleView: GlobalTextView
    private val container: FrameLayout
    /**
     * Replaced on every renderCard, so it belongs to the card shown last.
     */
    private var renderer: XCardRenderer? = null
    /**
     * Set on each render and read by both click paths, so a click before the first bind sends null
     * params.
     */
    private var trackParams: Map<String, Any>? = null
    private val mViewClickListener by lazy {
        // Every card event opens the router with the url from params, which is null when absent.
        // Only the "xpanel_card_ck" action is also tracked, and the handler always reports the
        // event as handled.
        CardEventHandler { action: String?, params: HashMap<String, Any>? ->
            Router.open(context, extractUrl(params), pushId = null)
            if ("xpanel_card_ck" == action) {//点击到页面
                OmegaUtil.trackClick("ibt_gd_homepage_reward_drawer_entry_ck", "reward_entry", null, trackParams)
            }
            true
        }
    }

    init {
        // The three lookups below rely on these ids existing in this layout.
        LayoutInflater.from(context).inflate(R.layout.home_bottomsheet_reward_points_center_card_layout, this)
        titleView = findViewById(R.id.title)
        rightTitleView = findViewById(R.id.right_title)
        container = findViewById(R.id.container_points_center)

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A renderer is also created here when none exists yet, so one exists on attach before
        // the first bind. One made by renderCard is kept, since its card is on screen. It is
        // released on detach.
        if (renderer == null) {
            renderer = XCardRenderer(context, 0)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The reference is not cleared here; the next renderCard replaces it.
        renderer?.release()
    }

    override fun bindData(functionItem: FuncItem, data: BottomSheetData?) {
        // The card content is stored as a JSON string on the function item and parsed with Gson.
        renderCard(GsonUtils.INSTANCE.fromJson(functionItem.content, PointsInfo::class.java))
    }

    private fun renderCard(data: PointsInfo) {
        // The old renderer is released before a new one is created, so each bind leaves one live
        // renderer.
        renderer?.release()
        renderer?.setEventListener(null)
        renderer = XCardRenderer(context, 0)
        titleView.text = data.pointsTitle
        trackParams = buildTrackParams(data.pointsLog)
        // The lambda captures this bind's data, so "more" opens the latest pointsUrl.
        rightTitleView.setOnClickListener {
            onMoreClicked(this, data, it)
        }
        renderer?.setEventListener(mViewClickListener)
        XCardViewManager.getInstance(context).renderView(data.cardDetail, object : CardLoadCallback {
            override fun onLoaded(view: View) {
                view.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                // Clearing first keeps repeated binds from stacking cards in the container.
                container.removeAllViews()
                container.addView(view)
            }

            // On failure the container is left as it was, so any earlier card stays visible.
            override fun onLoadFailed(throwable: Throwable) {

            }
        }, renderer = renderer)
        // Fires right after the render is requested, not when it loads, so it is logged even if
        // loading fails.
        OmegaUtil.trackShow("ibt_gd_homepage_reward_drawer_entry_sw", "reward_entry", null, trackParams)
    }

    private fun extractUrl(params: HashMap<String, Any>?): String? {
        // Only a String value counts; for example {"url": 5} gives null.
        return if (params != null && params.isNotEmpty() && params["url"] is String)
            params["url"] as String
        else
            null
    }

    /**
     * Copies the source map, then forces "tab" to "homepage", overriding any "tab" it had; null or
     * empty input gives just {"tab": "homepage"}.
     */
    private fun buildTrackParams(originParams: Map<String, Any>?): Map<String, Any> {
        val params = hashMapOf<String, Any>()
        if (originParams?.isNotEmpty() == true) {
            params.putAll(originParams)
        }
        params["tab"] = "homepage"
        return params
    }

    override fun reset() {
        DarkModeManager.instance.applyTheme(
                this,
                DarkModeManager.combine(
                        listOf(
                                TextColor(titleView, resources.getColor(R.color.white)),
                                TextColor(rightTitleView, resources.getColor(R.color.white_alpha_60))
                        )
                )
        )
    }

    /**
     * 点击"更多"，打开积分链接
     */
    private fun onMoreClicked(view: RewardPointsCenterCardView, data: PointsInfo, v: View) {
        WebUtils.openWebView(view.context, data.pointsUrl, false)
        OmegaUtil.trackClick("ibt_gd_homepage_reward_drawer_more_ck", "reward_more", null, view.trackParams)
    }
}
