/*
 * Shows a reward dispatch offer as a bottom popup over the map. The caller calls bind with a
 * RewardDispatchInfo, which fills text, icons, colors and the action button and pre-measures the
 * view. Then show moves the map camera toward the hot area, opens the popup and broadcasts that
 * the cards changed. dismiss closes it with the same broadcast. The button's action depends on
 * dispatchStatus: status 1 sends a participation request, status 2 opens navigation, and any other
 * status hides the button.
 */
package com.didi.map.sdk.homepage.dispatch.reward

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.common.map.DidiMap2
import com.didi.map.sdk.homepage.HomePageController
import com.didi.map.sdk.homepage.cards.BroadcastActions
import com.didi.map.sdk.homepage.dispatch.DispatchApi
import com.didi.map.sdk.homepage.dispatch.model.DispatchInfoModel
import com.didi.map.sdk.homepage.dispatch.model.RewardDispatchInfo
import com.didi.map.sdk.homepage.util.ColorUtils
import com.didi.map.sdk.homepage.util.DispatchHotArea
import com.didi.map.sdk.homepage.util.HeatFenceMarkers
import com.didi.map.sdk.homepage.util.OmegaTracker
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.ActivityHelper
import com.didichuxing.driver.sdk.app.SessionInfo
import com.didichuxing.driver.sdk.util.LoadingManager
import com.didichuxing.map.maprouter.sdk.util.NightModeChecker
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.widget.GlobalButtonGroup
import com.global.didi.elvish.Elvish
import com.global.didi.elvish.DateStyle
import com.global.didi.elvish.TimeStyle
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.util.ScreenUtils
import com.garvidor.didi.util.ToastUtils

class RewardDispatchCard2(private val context: Context, private val map: DidiMap2) {

    private val contentView = View.inflate(context, R.layout.pop_reward_dispatch_card_new, null)
    /**
     * The width fills the parent; show replaces the wrap-content height with a measured pixel
     * height.
     */
    private val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    private val closeButton = contentView.findViewById<ImageView>(R.id.iv_close)
    private val rewardBgView = contentView.findViewById<ImageView>(R.id.iv_reward_bg)
    private val leftContent = contentView.findViewById<GlobalTextView>(R.id.left_content)
    private val rightContent = contentView.findViewById<GlobalTextView>(R.id.right_content)
    private val rewardContainer = contentView.findViewById<LinearLayout>(R.id.tv_reward)
    private val detailView = contentView.findViewById<GlobalTextView>(R.id.tv_detail)
    private val operateButton = contentView.findViewById<GlobalButtonGroup>(R.id.btn_operate)

    /**
     * The last bound info; renderCard reads it, so calling renderCard again (for example after a
     * night-mode change) redraws the same data.
     */
    private var info: RewardDispatchInfo? = null
    private var onDismissListener: (() -> Unit)? = null
    /**
     * Set only at the end of bind; show needs it to be valid, and the show and close tracking
     * reads its ids.
     */
    private var shownInfo: RewardDispatchInfo? = null
    private var onShowListener: (() -> Unit)? = null

    init {
        // The popup is dismissed before tracking; if nothing was shown the status is logged as -1.
        closeButton.setOnClickListener {
            dismiss()
            OmegaTracker.trackDispatchCardCloseClick(shownInfo?.recomId, shownInfo?.dispatchStatus ?: -1)
        }

        popupWindow.animationStyle = R.style.popup_anim_style
    }

    fun bind(info: RewardDispatchInfo) {
        this.info = info
        renderCard()

        // The lambda captures this bind's info, so the detail page always matches the latest bind.
        detailView.setOnClickListener {
            ActivityHelper.getInstance().openPage(DriverApplication.getInstance(), buildHelperUrl(info))
            OmegaTracker.trackDispatchCardDetailClick(info.recomId, info.dispatchStatus)
        }

        when (info.dispatchStatus) {
            // 参与活动
            1 -> {
                operateButton.visibility = View.VISIBLE
                operateButton.button1Text = context.getString(R.string.GDriver_Guarantee_Participation_xPtl)
                operateButton.button1Listener = View.OnClickListener {
                    // The loading dialog is dismissed in both callbacks, so it closes on success
                    // and on error alike.
                    LoadingManager.getInstance().showWithResId(context, false, 0)
                    DispatchApi.requestDispatchAction(info.recomId, 1,
                            object : ResponseListener<DispatchInfoModel> {
                                override fun onSuccess(method: String?, body: DispatchInfoModel?) {
                                    LoadingManager.getInstance().dismiss()
                                    // Only errno 0 with a body counts as success; a null body or
                                    // any other errno shows errmsg as a toast instead.
                                    body?.takeIf { it.errno == 0 }?.let { model ->
                                        HomePageController.whenReady(object : HomePageController.ControllerCallback {
                                            override fun callback(controller: HomePageController) {
                                                // The update waits for the controller to be ready,
                                                // so a response that comes back before the home page
                                                // exists is still applied.
                                                controller.updateDispatchInfo(model, 1, null)
                                            }
                                        })
                                    } ?: run {
                                        ToastUtils.showInfo(body?.errmsg)
                                    }
                                }

                                override fun onError(method: String?, error: NBaseResponse?) {
                                    LoadingManager.getInstance().dismiss()
                                    ToastUtils.showInfo(error?.errmsg)
                                }
                            })
                    // This is logged when the request is sent, not when it succeeds.
                    OmegaTracker.trackDispatchCardClick(info.recomId, "participation")
                }
            }

            // 导航
            2 -> {
                operateButton.visibility = View.VISIBLE
                operateButton.button1Text = context.getString(R.string.GDriver_Guarantee_Navigation_VBYO)
                operateButton.button1Listener = NavigationClickListener(info)
            }

            // 隐藏按钮
            else -> {
                operateButton.visibility = View.GONE
                // Clearing the text and listener stops a reused card from keeping the previous
                // status's action.
                operateButton.button1Text = null
                operateButton.button1Listener = NoOpClickListener
            }
        }

        shownInfo = info

        // This pre-measure gives show a measuredHeight for the camera offset before the popup is
        // laid out.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    }

    fun getContext() = context

    fun renderCard() {
        // Does nothing until bind has stored an info.
        info ?: return

        HeatFenceMarkers.bindTextView(context, leftContent, info!!.cardInfo?.leftContent, NightModeChecker.isNightMode(context))
        HeatFenceMarkers.bindTextView(context, rightContent, info!!.cardInfo?.rightContent, NightModeChecker.isNightMode(context))
        // Icons are rebuilt from scratch, so rendering twice does not duplicate them; an empty or
        // missing icon list leaves the container empty.
        rewardContainer.removeAllViews()
        info!!.cardInfo?.icons?.takeIf { it.isNotEmpty() }?.forEach {
            val tv = GlobalTextView(context)
            HeatFenceMarkers.bindTextView(context, tv, it, NightModeChecker.isNightMode(context))
            rewardContainer.addView(tv)
        }

        // Night mode takes the dark color fields and the dark background image; otherwise the
        // normal ones. These branches need cardInfo and its leftContent to be non-null.
        if (NightModeChecker.isNightMode(context)) {
            (contentView.background as? GradientDrawable)?.let {
                AssitHookUtil.setColor(it, ColorUtils.parseColorOrDefault(info!!.cardInfo!!.darkColor))
            }
            val normalColor = ColorUtils.parseColorOrDefault(info!!.cardInfo!!.leftContent.darkColor)
            detailView.setTextColor(normalColor)
            // Index 2 is the end drawable; it is tinted to the text color and put back, and the
            // start, top and bottom drawables are set to null.
            detailView.setCompoundDrawablesRelative(null, null, detailView.compoundDrawablesRelative[2]?.apply {
                setTint(normalColor)
            }, null)
            closeButton.setColorFilter(ColorUtils.parseColorOrDefault(""))
            rewardBgView.setImageResource(R.drawable.pop_reward_dispatch_card_right_bg_new_dark)
        } else {
            (contentView.background as? GradientDrawable)?.let {
                AssitHookUtil.setColor(it, ColorUtils.parseColorOrDefault(info!!.cardInfo!!.color))
            }
            val normalColor = ColorUtils.parseColorOrDefault(info!!.cardInfo!!.leftContent.color)
            detailView.setTextColor(normalColor)
            detailView.setCompoundDrawablesRelative(null, null, detailView.compoundDrawablesRelative[2]?.apply {
                setTint(normalColor)
            }, null)
            closeButton.setColorFilter(ColorUtils.parseColorOrDefault(""))
            rewardBgView.setImageResource(R.drawable.pop_reward_dispatch_card_right_bg_new)
        }

    }

    fun isShowing() = popupWindow.isShowing

    fun show() {
        // Does nothing before a valid bind or while the popup is already open.
        if (shownInfo?.isValid() != true || popupWindow.isShowing) return
        // The camera offset is the card height from bind plus 100 dp.
        DispatchHotArea.animateToBestArea(contentView.measuredHeight + ScreenUtils.dpToPx(100f), map, context)
        (context as? Activity)?.apply {
            // The view is measured with the screen width as its largest width, and the result
            // becomes the popup height, so a card that wraps to more lines gets a taller popup.
            popupWindow.height = resources.displayMetrics.widthPixels.let {
                contentView.measure(View.MeasureSpec.makeMeasureSpec(it, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                contentView.measuredHeight
            }
            // The popup is only shown when the context is an Activity, since its decor view is the
            // anchor; the camera move above happens either way.
            popupWindow.showAtLocation(window.decorView, Gravity.BOTTOM, 0, -popupWindow.height)
            onShowListener?.invoke()
            sendVisibilityBroadcast(true)

            OmegaTracker.trackDispatchCardShow(shownInfo?.recomId, shownInfo?.dispatchStatus ?: -1)
        }
    }

    fun dismiss() {
        // The guard keeps repeated dismiss calls from firing the listener or the broadcast more
        // than once.
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
            onDismissListener?.invoke()
            sendVisibilityBroadcast(false)
        }
    }

    /**
     * Sends a local broadcast that carries whether the card is now shown, once on each show and
     * each dismiss.
     */
    private fun sendVisibilityBroadcast(isShow: Boolean) {
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent(BroadcastActions.INSTANCE.actionChangeCards).apply {
                    putExtra(BroadcastActions.INSTANCE.extraIsShow, isShow)
                })
    }

    private fun buildHelperUrl(info: RewardDispatchInfo): String {
        return appendParams(info.helperUrl,
                HashMap<String, String>().apply {
                    put("endTimeDesc", Elvish.getInstance().formatTime(info.endTs, DateStyle.NONE, TimeStyle.TIME_HH_MM, true))
                    // The unit comes before the value, so a unit "$" and a value "5" give "$5".
                    put("reward", "${info.reward.noOrderRewardUnit}${info.reward.noOrderRewardValue}")
                    put("hotAreaCountdown", "${info.hotAreaCountdown}")
                    put("uid", SessionInfo.getInstance().userId)
                    put("dispatchid", info.recomId)
                })
    }

    private fun appendParams(url: String, params: Map<String, String>): String {
        // Each pair is added as key=value followed by "&", and the last character is then cut off;
        // for example base with a=1 and b=2 becomes "base?a=1&b=2&", then "base?a=1&b=2".
        return StringBuilder(url).apply {
            params.keys.apply {
                if (isNotEmpty()) {
                    append("?")
                }
                // The order follows the map's key iteration, so with a HashMap the order of the
                // parameters is not fixed.
                forEach {
                    append("$it=")
                    append(params[it])
                    append("&")
                }
            }
        }.let { it.substring(0, it.length - 1) }
    }
}
