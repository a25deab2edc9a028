/*
 * Shows a full-width popup card over the map that offers a reward dispatch and lets the driver
 * join it or navigate to it. The caller must call bind before show, because show stays closed
 * unless bound info is stored and valid. bind fills the texts, picks the action button from the
 * dispatch status and measures the content. show pans the map with that height, then opens the
 * popup at the bottom of the Activity window. show and hide each send a local broadcast with the
 * new visibility, and joining goes through DispatchApi, whose reply DispatchRequestCallback
 * handles.
 */
package com.didi.map.sdk.homepage.dispatch.reward

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.common.map.DidiMap2
import com.didi.map.sdk.homepage.HomePageController
import com.didi.map.sdk.homepage.cards.BroadcastActions
import com.didi.map.sdk.homepage.dispatch.DispatchApi
import com.didi.map.sdk.homepage.dispatch.model.DispatchInfoModel
import com.didi.map.sdk.homepage.dispatch.model.RewardDispatchInfo
import com.didi.map.sdk.homepage.api.HomeConfig
import com.didi.map.sdk.homepage.util.DispatchHotArea
import com.didi.map.sdk.homepage.util.OmegaTracker
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.ActivityHelper
import com.didichuxing.driver.sdk.app.SessionInfo
import com.didichuxing.driver.sdk.util.LoadingManager
import com.didichuxing.foundation.services.ServiceFactory
import com.didiglobal.driver.au.R
import com.didiglobal.ui.utils.SpanTextBuilder
import com.didiglobal.ui.widget.GlobalButtonGroup
import com.global.didi.elvish.DateStyle
import com.global.didi.elvish.Elvish
import com.global.didi.elvish.TimeStyle
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.util.ScreenUtils
import com.garvidor.didi.util.ToastUtils

/**
 * 司机端奖励调度卡片
 */
class RewardDispatchCard(private val context: Context,
                         private val map: DidiMap2) {

    /**
     * The view is inflated once with no parent, and the popup and every view lookup below share
     * it.
     */
    private val contentView = View.inflate(context, R.layout.pop_reward_dispatch_card, null)
    private val closeView = contentView.findViewById<View>(R.id.iv_close)
    private val contentText1 = contentView.findViewById<TextView>(R.id.tv_content_1)
    private val contentText2 = contentView.findViewById<TextView>(R.id.tv_content_2)
    private val rewardText = contentView.findViewById<TextView>(R.id.tv_reward)
    private val detailView = contentView.findViewById<View>(R.id.tv_detail)
    private val operateButton = contentView.findViewById<GlobalButtonGroup>(R.id.btn_operate)

    private val popupWindow = PopupWindow(contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)

    /**
     * This holds the most recent info from bind and stays null until bind is first called; the
     * close tracking and show read it.
     */
    private var rewardInfo: RewardDispatchInfo? = null

    private var onShowCallback: (() -> Unit)? = null
    private var onDismissCallback: (() -> Unit)? = null

    init {
        // If nothing has been bound yet, the close event is tracked with a null id and status -1.
        closeView.setOnClickListener {
            hide()
            OmegaTracker.trackDispatchCardCloseClick(rewardInfo?.recomId, rewardInfo?.dispatchStatus
                    ?: -1)
        }

        popupWindow.animationStyle = R.style.popup_anim_style
    }

    fun getContext(): Context {
        return context
    }

    /**
     * Binding only fills the views and does not open the popup. For example, unit "$" and value
     * "5" give "$5", with only the "$" span set to size 21.
     */
    fun bind(info: RewardDispatchInfo) {
        contentText1.text = info.cardContent1
        contentText2.text = info.cardContent2

        SpanTextBuilder.with(context, info.reward.noOrderRewardUnit + info.reward.noOrderRewardValue)
                .select(info.reward.noOrderRewardUnit)
                .textSize(21)
                .into(rewardText)


        // The listener captures this call's info, so each rebind replaces the detail page target.
        detailView.setOnClickListener {
            ActivityHelper.getInstance().openPage(DriverApplication.getInstance(),
                    buildHelperUrl(info))
            OmegaTracker.trackDispatchCardDetailClick(info.recomId, info.dispatchStatus)
        }

        // Status 1 offers participation, status 2 offers navigation, and any other value hides the
        // button.
        when (info.dispatchStatus) {
            1 -> {
                operateButton.visibility = View.VISIBLE
                operateButton.button1Text = context.getString(R.string.GDriver_Guarantee_Participation_xPtl)
                operateButton.button1Listener = View.OnClickListener {
                            // The loading shown here is dismissed by DispatchRequestCallback on
                            // both success and error.
                            LoadingManager.getInstance().showWithResId(getContext(), false, 0)
                            DispatchApi.requestDispatchAction(info.recomId, 1, DispatchRequestCallback())
                            OmegaTracker.trackDispatchCardClick(info.recomId, "participation")
                        }
            }
            2 -> {
                operateButton.visibility = View.VISIBLE
                operateButton.button1Text = context.getString(R.string.GDriver_Guarantee_Navigation_VBYO)
                operateButton.button1Listener = View.OnClickListener {
                            OmegaTracker.trackDispatchCardClick(info.recomId, "navigation")
                            // When the service returns no config, the click only records the
                            // tracking event.
                            val configService = ServiceFactory.load(HomeConfig::class.java)
                            val config = configService.get()
                            config?.showHomeAt(info.positionLatLng, info.name, "")
                        }
            }
            else -> {
                operateButton.visibility = View.GONE
                // Clearing text and listener keeps a reused button from firing the handler of an
                // earlier bind.
                operateButton.button1Text = null
                operateButton.button1Listener = EmptyClickListener
            }
        }
        // The info is stored only after every view is set, so show never sees info that is half
        // bound.
        rewardInfo = info
        // Measuring without bounds gives show a height for panning the map before the
        // width-bounded measure.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    }

    fun show() {
        // Returns when nothing is bound, the info is invalid or the popup is already open, so a
        // repeated call sends no second broadcast.
        if (rewardInfo == null || !rewardInfo!!.isValid() || popupWindow.isShowing)
            return

        // The map is panned with the height from bind plus a 100 dp margin, before the content is
        // measured again.
        DispatchHotArea.animateToBestArea(contentView.measuredHeight + ScreenUtils.dpToPx(100f),
                map, context)

        // If the context is not an Activity, the map has already moved but no popup, callback or
        // broadcast follows.
        val activity = context as? Activity ?: return
        val rootView = activity.window.decorView
        val screenWidth = activity.resources.displayMetrics.widthPixels
        // The card may be narrower than the screen but never wider, and the height it then
        // measures sizes the popup.
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        contentView.measure(widthMeasureSpec, heightMeasureSpec)
        // Give the popup the measured height of its content.
        val height = contentView.measuredHeight
        popupWindow.height = height
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, -height)
        onShowCallback?.invoke()
        sendVisibilityBroadcast(true)
        OmegaTracker.trackDispatchCardShow(rewardInfo?.recomId, rewardInfo?.dispatchStatus ?: -1)
    }

    fun hide() {
        // Dismissal runs only while the popup shows, so the callback and broadcast fire once for
        // each time it is visible.
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
            onDismissCallback?.invoke()
            sendVisibilityBroadcast(false)
        }
    }

    private fun sendVisibilityBroadcast(isVisible: Boolean) {
        val intent = Intent(BroadcastActions.INSTANCE.actionChangeCards).apply {
            putExtra(BroadcastActions.INSTANCE.extraIsShow, isVisible)
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * The end time is formatted as hours and minutes, and the reward joins unit and value the same
     * way the card does.
     */
    private fun buildHelperUrl(info: RewardDispatchInfo): String {
        val params = HashMap<String, String>().apply {
            this["endTimeDesc"] = Elvish.getInstance().formatTime(info.endTs, DateStyle.NONE, TimeStyle.TIME_HH_MM, true)
            this["reward"] = info.reward.noOrderRewardUnit + info.reward.noOrderRewardValue
            this["hotAreaCountdown"] = info.hotAreaCountdown.toString()
            this["uid"] = SessionInfo.getInstance().userId
            this["dispatchid"] = info.recomId
        }
        return appendQuery(info.helperUrl, params)
    }

    /**
     * 为 url 追加参数
     * @param url 原始 url
     * @param params 需要拼接的参数
     * @return 拼接好的 url
     */
    private fun appendQuery(url: String, params: Map<String, String>): String {
        // For url "h" with a=1 and b=2, the builder holds "h?a=1&b=2&" and the cut gives
        // "h?a=1&b=2". Key order follows the HashMap, and values are added unencoded.
        val sb = StringBuilder(url)
        val keySet = params.keys
        if (params.isNotEmpty()) {
            sb.append("?")
        }
        for (key in keySet) {
            sb.append(key).append("=").append(params[key])
            sb.append("&")
        }
        //去掉最后一个&
        return sb.substring(0, sb.length - 1)
    }

    /**
     * A shared no-op listener stands in for the action when the button is hidden.
     */
    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
        }
    }

    /**
     * The class is nested but not inner, so it holds no reference to the card.
     */
    private class DispatchRequestCallback : ResponseListener<DispatchInfoModel> {
        override fun onError(tag: String?, response: NBaseResponse?) {
            LoadingManager.getInstance().dismiss()
            ToastUtils.showInfo(response?.errmsg)
        }

        override fun onSuccess(tag: String?, model: DispatchInfoModel?) {
            LoadingManager.getInstance().dismiss()
            // Only errno 0 counts as success, and the update waits in whenReady until the home
            // page controller can take it.
            if (model != null && model.errno == 0) {

                HomePageController.whenReady(object : HomePageController.ControllerCallback{
                    override fun callback(controller: HomePageController) {
                        controller.updateDispatchInfo(model, 1, null)
                    }
                })

            } else {
                // The server's message is shown, and with a null model the toast gets a null text.
                ToastUtils.showInfo(model?.errmsg)
            }
        }
    }
}
