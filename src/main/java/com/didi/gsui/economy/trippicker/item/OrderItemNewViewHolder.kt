/*
 * Binds one order card from a pulled-orders response into a trip-picker list row, setting tags,
 * declaration, passengers, addresses, price and a status overlay. refresh runs the update methods
 * in a fixed order. updateBargainStatus must come before updateStatus, because updateStatus reads
 * isShowBargainView to pick the waiting view's bottom margin. inflate fills the lateinit view
 * fields once and registers dark-mode actions, and every update method depends on those fields.
 * updateStatus switches the row between waiting, failed, retry and normal states. It owns a
 * countdown ticker and a delayed row-removal runnable, and it cancels both on every rebind because
 * the holder is recycled for other cards. In the normal state a one-time guide animation may be
 * shown, played with PAG or Lottie depending on an experiment flag.
 */
package com.didi.gsui.economy.trippicker.item

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.didi.gsui.economy.TripPickerTracker
import com.didi.gsui.economy.trippicker.TripPickerAdapter
import com.didi.gsui.economy.trippicker.manager.TripPickerManager
import com.didi.gsui.economy.trippicker.model.NPullOrdersResponse
import com.didi.gsui.economy.trippicker.view.NumberRollTextview
import com.didi.gsui.economy.trippicker.view.OrderTagFlowContainer
import com.didi.gsui.economy.trippicker.view.PassengerFlowLayout
import com.didi.gsui.economy.trippicker.view.StriveBargainView
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.driver.sdk.CountryUtils
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.AppInfo2
import com.didichuxing.driver.sdk.util.TimeUtils
import com.didiglobal.driver.analysis.AnalysisReporter2
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.BackgroundColor
import com.didiglobal.driver.common.viewstate.BackgroundDrawable
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.common.ui.DensityUtils
import com.didiglobal.driver.core.support.manager.ElvishNumberFormatter
import com.didiglobal.driver.util.CountdownTimer
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.kotlinext.colorOf
import com.didiglobal.kotlinext.drawableOf
import com.didiglobal.ui.text.GlobalTextView
import com.global.didi.elvish.CurrencyFormatter
import com.garvidor.didi.util.ScreenUtils
import me.xsfdev.easyadapterlib.a_2
import me.xsfdev.easyadapterlib.base.BaseEasyViewHolder
import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * RecyclerView holder for one order card. The recycler reference is passed to the bargain view and
 * cast to TripPickerAdapter when a row removes itself.
 */
class OrderItemNewViewHolder(
    val context: Context,
    itemView: View,
    private val recycler: RecyclerView
) :
    BaseEasyViewHolder<NPullOrdersResponse.OrderCard>(context, itemView, recycler) {
    /**
     * Does nothing when item or the value its d() gives is null. Most update methods set
     * visibility in both branches, so a recycled holder does not keep sections from the previous
     * card. The bargain view is bound after updateStatus has set its visibility.
     */
    override fun refresh(item: a_2<NPullOrdersResponse.OrderCard>?) {
        item?.d()?.let {
            updateBargainStatus(item.d()!!)
            updateStatus(item.d()!!)
            updateOrderTagInfo(item.d()!!)
            updateDeclareInfo(item.d()!!)
            updateExtraFeePassenger(item.d()!!)
            updateAddressInfo(item.d()!!)
            updatePriceInfoView(item.d()!!)
            striveBargainView.bind(it, recycler, layoutPosition)
            striveBargainView.renderOptionsPublic(it, layoutPosition)
            setNewTagBgNormal()
            // A card whose orderCount is exactly 1 gets the highlighted background. Any other
            // count, including 0, gets the normal one.
            if (item.d()!!.orderCount == 1) {
                setNewTagBgReminder()
            } else {
                setNewTagBgNormal()
            }
        }
    }

    /**
     * Chooses the normal card background for the theme active at bind time.
     */
    private fun setNewTagBgNormal() {
        if (DarkModeManager.instance.shouldApplyDarkMode()) {
            orderItemContentLayout.setBackgroundResource(R.drawable.bg_trip_picker_item_dark)
        } else {
            orderItemContentLayout.setBackgroundResource(R.drawable.bg_trip_picker_item)
        }
    }

    /**
     * Same choice as setNewTagBgNormal, but with the highlighted drawables.
     */
    private fun setNewTagBgReminder() {
        if (DarkModeManager.instance.shouldApplyDarkMode()) {
            orderItemContentLayout.setBackgroundResource(R.drawable.bg_trip_picker_item_new_dark)
        } else {
            orderItemContentLayout.setBackgroundResource(R.drawable.bg_trip_picker_item_new)
        }
    }

    /**
     * Shows the declaration text and its leading icon from declareInfo, and hides both when
     * declareInfo is null. A non-null declareInfo with blank text hides only the text. The icon is
     * decided separately from its own style fields.
     */
    private fun updateDeclareInfo(order: NPullOrdersResponse.OrderCard) {
        order.declareInfo?.run {
            if (TextUtil.isBlank(order.declareInfo!!.text)) {
                declareTextView.visibility = View.GONE
            } else {
                declareTextView.visibility = View.VISIBLE
                declareTextView.text = order.declareInfo!!.text

                //字体颜色
                if (!TextUtil.isBlank(lightStyle?.fgColor) && !TextUtil.isBlank(nightStyle?.fgColor)) {
                    // The color is applied only when both light and night fgColor are non-blank.
                    // If one side is missing, the view keeps the color it already had, for example
                    // one set by the dark-mode TextColor action.
                    val color =
                        if (DarkModeManager.instance.shouldApplyDarkMode()) order.declareInfo!!.nightStyle!!.fgColor
                        else order.declareInfo!!.lightStyle!!.fgColor
                    TextUtil.setTextColorFromString(declareTextView, color)
                }
            }

            //软件宣言前面的小icon
            if (TextUtil.isBlank(lightStyle?.icon) && TextUtil.isBlank(nightStyle?.icon)) {
                // Hidden only when neither style has an icon. If just one style has an icon, the
                // view is shown and the URL for the current theme is loaded.
                declareIconView.visibility = View.GONE
            } else {
                declareIconView.visibility = View.VISIBLE
                val url =
                    if (DarkModeManager.instance.shouldApplyDarkMode()) order.declareInfo!!.nightStyle?.icon
                    else order.declareInfo!!.lightStyle?.icon
                // Glide is given the application context, so the request is not tied to an
                // activity lifecycle. Rebinding starts a new load into the same ImageView.
                Glide.with(DriverApplication.getInstance()).load(url).into(declareIconView)
            }
        } ?: run {
            declareIconView.visibility = View.GONE
            declareTextView.visibility = View.GONE
        }
    }

    /**
     * The server tag and the "new" badge are independent, so either, both or neither may show. The
     * badge appears only when is_new_order is exactly 1, and it uses a fixed localized string
     * instead of server text.
     */
    private fun updateOrderTagInfo(order: NPullOrdersResponse.OrderCard) {
        val isTagBlank = TextUtil.isBlank(order.orderTag)
        if (!isTagBlank) {
            orderTagView.visibility = View.VISIBLE
            orderTagView.text = order.orderTag
        } else {
            orderTagView.visibility = View.GONE
        }

        if (order.is_new_order == 1) {
            orderTagViewNew.visibility = View.VISIBLE
            orderTagViewNew.text = TextUtil.getString(R.string.GDriver_car_New_CiEQ)
        } else {
            orderTagViewNew.visibility = View.GONE
        }
    }

    /**
     * Each tag section is shown only for a non-empty list. A null list and an empty list both hide
     * it.
     */
    private fun updateExtraFeePassenger(order: NPullOrdersResponse.OrderCard) {
        if (order.extraFeeList?.isNotEmpty() == true) {
            extraFeeTagView.visibility = View.VISIBLE
            extraFeeTagView.setTags(order.extraFeeList)
        } else {
            extraFeeTagView.visibility = View.GONE
        }

        if (order.passengerInfo?.passengerInfoListItem != null && order.passengerInfo?.passengerInfoListItem?.isNotEmpty()!!) {
            passengerTagView.visibility = View.VISIBLE
            passengerTagView.setItems(order.passengerInfo?.passengerInfoListItem)
        } else {
            passengerTagView.visibility = View.GONE
        }

    }

    /**
     * Renders up to three map points into fixed rows. Index 0 fills the first row, and indices 1
     * and 2 reveal the second and third rows with their connecting lines. Points beyond index 2
     * are ignored. resetMapInfoStatus runs first, so a holder that showed three stops hides rows 2
     * and 3 for a card with one stop. Example: [pickup, null, dropoff] fills row 1, leaves line1
     * and row 2 hidden, and shows line2 and row 3.
     */
    private fun updateAddressInfo(order: NPullOrdersResponse.OrderCard) {
        order.mapInfo?.mapPoints?.let { mapPointList ->
            if (mapPointList.isNotEmpty()) {
                addressInfo.visibility = View.VISIBLE
                val size = mapPointList.size
                resetMapInfoStatus()
                // The loop bound keeps short lists from indexing past their end. The when limits
                // the work to the first three positions.
                for (i in 0 until size) {
                    when (i) {
                        0 -> {
                            val mapPointBean = mapPointList[0]
                            mapPointBean?.let { renderAddressInfo(tv1Address, iv1Address, it) }
                        }
                        1 -> {
                            val mapPointBean = mapPointList[1]
                            mapPointBean?.let {
                                line1.visibility = View.VISIBLE
                                tv2Address.visibility = View.VISIBLE
                                iv2Address.visibility = View.VISIBLE
                                renderAddressInfo(tv2Address, iv2Address, it)
                            }
                        }
                        2 -> {
                            val mapPointBean = mapPointList[2]
                            mapPointBean?.let {
                                line2.visibility = View.VISIBLE
                                tv3Address.visibility = View.VISIBLE
                                iv3Address.visibility = View.VISIBLE
                                renderAddressInfo(tv3Address, iv3Address, it)
                            }
                        }
                    }
                }
            } else {
                addressInfo.visibility = View.GONE
            }
        } ?: run {
            addressInfo.visibility = View.GONE
        }
    }

    /**
     * The first row's views stay visible and only its text is cleared. Icons are not touched here,
     * so an icon keeps its image until renderAddressInfo loads a new one.
     */
    private fun resetMapInfoStatus() {
        line1.visibility = View.GONE
        tv2Address.visibility = View.GONE
        iv2Address.visibility = View.GONE

        line2.visibility = View.GONE
        tv3Address.visibility = View.GONE
        iv3Address.visibility = View.GONE

        tv1Address.text = ""
        tv2Address.text = ""
        tv3Address.text = ""
    }


    /**
     * Builds the text "title description", colors and bolds only the title, and places the risk
     * icon on a trailing space. Example: title "Airport", description "T2" and a dangerIcon give
     * "Airport T2 " (11 chars). The color and bold spans cover 0..7, and the ImageSpan covers
     * 10..11.
     */
    private fun renderAddressInfo(
        descView: GlobalTextView,
        iconView: ImageView,
        mapPoint: NPullOrdersResponse.MapPoint
    ) {
        // The text is cleared before the spannable is built, so a failed icon load never leaves
        // the old address showing.
        descView.setFontStyle(4)
        descView.text = ""
        // 地址 icon 兜底逻辑
        if (!TextUtil.isBlank(mapPoint.iconUrlLight) && !TextUtil.isBlank(mapPoint.iconUrlDark)) {
            val iconUrl =
                if (DarkModeManager.instance.shouldApplyDarkMode()) mapPoint.iconUrlDark
                else mapPoint.iconUrlLight
            Glide.with(DriverApplication.getInstance()).load(iconUrl).into(iconView)
        }
        // A blank title becomes "", so no title spans are set and the description starts with its
        // leading space.
        val title: String = if (!TextUtil.isBlank(mapPoint.addressTitle)) mapPoint.addressTitle else ""
        var address = ""
        address += title
        address += if (!TextUtil.isBlank(mapPoint.addressDesc)) " ${mapPoint.addressDesc}" else ""
        // The extra space is appended only when there is text and a danger icon. The ImageSpan
        // below replaces it, so the icon does not cover the last real character.
        if (!TextUtil.isBlank(address) && !TextUtil.isBlank(mapPoint.dangerIcon)) address += " "
        val spannable = SpannableString(address)
        // 只有标题部分着色并加粗
        if (!TextUtil.isBlank(title)) {

            // White or black is fixed at bind time. The description part keeps the TextView's own
            // color, which the dark-mode TextColor action controls.
            val setColor: ForegroundColorSpan = if (DarkModeManager.instance
                    .shouldApplyDarkMode()
            ) {
                ForegroundColorSpan(Color.WHITE)
            } else {
                ForegroundColorSpan(Color.BLACK)
            }
            spannable.setSpan(setColor, 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            val bold: StyleSpan = StyleSpan(Typeface.BOLD)
            spannable.setSpan(bold, 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (!TextUtil.isBlank(address) && !TextUtil.isBlank(mapPoint.dangerIcon)) {
            // The length already includes the trailing space, so stateIndex - 1 is the position of
            // that space.
            val stateIndex = address.length
            //风险地点的 icon 目前写死
            ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.ic_trip_picker_point_risk,
                null
            )?.run {
                // Bounds are raw pixels, 60 by 60, and are not scaled by screen density.
                setBounds(0, 0, 60, 60)
                val span = ImageSpan(this)
                // The span covers only the trailing space added for it, so the risk icon is drawn
                // at the end of the text.
                spannable.setSpan(span, stateIndex - 1, stateIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }

        }

        descView.text = spannable
    }

    /**
     * Nothing here runs when priceInfo or totalIncome is null. Otherwise the currency and price
     * fall back to "". The price-up icon is hidden first, and updateNewPriceInfo may show it
     * again.
     */
    private fun updatePriceInfoView(order: NPullOrdersResponse.OrderCard) {

        order.priceInfo?.totalIncome?.let {
            priceInfoView.setFont(0)
            priceSymbolView.text = order.priceInfo.totalIncome.currency ?: ""
            priceInfoView.text = order.priceInfo.totalIncome.price ?: ""

            priceIconView.visibility = View.GONE
            order.priceInfo.newPriceInfo?.run {
                updateNewPriceInfo(this, it.price)
            }
        }
    }

    /**
     * Only the presence of newPriceIcon is checked. The drawable shown comes from local resources
     * through getPriceIconDrawable.
     */
    private fun updateNewPriceInfo(newPriceInfo: NPullOrdersResponse.NewPriceInfo, rawPrice: String?) {
        if (TextUtil.isNotBlank(newPriceInfo.newPriceIcon)) {
            priceIconView.visibility = View.VISIBLE
            getPriceIconDrawable()?.run {
                priceIconView.setImageDrawable(this)
            }
        } else
            priceIconView.visibility = View.GONE

        // The position is read at bind time to limit the roll animation to the first rows of the
        // list.
        val position = adapterPosition

        // 首次展示时价格从旧值滚动到新值
        if (newPriceInfo.isFirstTime == 1 && !rawPrice.isNullOrBlank() && position < 5) {
            // Example: oldPriceValue "12.50" and newPriceValue "15.00" parse to 12.5 and 15.0. The
            // view then rolls between them and ends on rawPrice.
            val optionsOld =
                ElvishNumberFormatter.getLazyInstance()
                    .parseFloat(newPriceInfo.oldPriceValue)
            val optionsNew =
                ElvishNumberFormatter.getLazyInstance()
                    .parseFloat(newPriceInfo.newPriceValue)
            if (optionsOld != null && optionsNew != null) {
                priceInfoView.rollTo(optionsOld, optionsNew, rawPrice)
                // The flag is cleared on the shared card model, so rebinding the same card shows
                // the final price without rolling. If either value fails to parse, the flag stays
                // 1 and a later bind can try again.
                newPriceInfo.isFirstTime = 0
            }
        }
    }

    /**
     * The flag is reset to false first, so a recycled holder does not keep true from a previous
     * card.
     */
    private fun updateBargainStatus(order: NPullOrdersResponse.OrderCard) {
        isShowBargainView = false
        order.striveBtn?.run {
            bargainingOptions?.run {
                // The flag is set to true only when the option list is non-empty.
                if (isNotEmpty())
                    isShowBargainView = true
            }

        }
    }

    /**
     * Cleanup runs before any branch. Without it, a previous card's ticker could keep writing into
     * waitingTextView, or its pending removal could delete the row now showing a different card.
     */
    private fun updateStatus(order: NPullOrdersResponse.OrderCard) {
        guideAnimeLayout.visibility = View.GONE
        countDownTimer?.cancel()
        removeRowRunnable?.let { failedStatusTextView.removeCallbacks(it) }

        // 默认状态
        val params = waitingStatusView.layoutParams as LinearLayout.LayoutParams
        // The waiting view sits 34dp above the bottom when bargaining options exist and 14dp when
        // they don't.
        if (isShowBargainView) {
            params.bottomMargin = DensityUtils.dpToPx(context, 34f)
        } else {
            params.bottomMargin = DensityUtils.dpToPx(context, 14f)
        }
        waitingStatusView.layoutParams = params

        when (order.status) {
            // Waiting state: spinner shown and bargain view hidden but still taking layout space.
            // The empty click listener makes statusLayout clickable, so taps on the overlay are
            // consumed instead of reaching views beneath.
            1 -> {
                // 显示正在请求接口
                retryBody.visibility = View.GONE
                striveBargainView.visibility = View.INVISIBLE
                statusLayout.visibility = View.VISIBLE
                statusLayout.setOnClickListener {
                    // do nothing
                }

                progressBar.visibility = View.VISIBLE
                failedStatusTextView.visibility = View.GONE
                // Example: count_down_timestamp 1000 and current_timestamp 970 give 30 seconds, so
                // a 30000 ms ticker starts. With show_count_down false or a 0 difference, the
                // static content is shown instead.
                val diff = getCountDownSeconds(order.count_down_timestamp, order.current_timestamp)
                if (order.show_count_down && diff > 0) {
                    countDownTimer?.cancel()
                    countDownTimer = CountDownTicker(order, this, diff * 1000)
                    countDownTimer?.start()
                } else {
                    waitingTextView.text = order.content ?: ""
                }
            }

            // Failed state without removal. The overlay absorbs taps, as in the waiting state.
            9 -> {
                commonValid(order)
                statusLayout.setOnClickListener {
                    // do nothing
                }
            }

            // Failed state that removes the row itself after 1000 ms. The runnable reads
            // layoutPosition when it runs, not at bind time, so removals that shifted the list in
            // the meantime are accounted for. NO_POSITION covers a row already detached.
            4,
            5 -> {
                commonValid(order)
                val removeRow = Runnable {
                    try {
                        // Exceptions from the adapter cast or removeItem are caught and printed
                        // inside the posted callback.
                        val position = layoutPosition
                        if (position != RecyclerView.NO_POSITION) {
                            (recycler.adapter as TripPickerAdapter).removeItem(position)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Stored so the next updateStatus can remove the callback before this holder shows
                // another card.
                removeRowRunnable = removeRow
                failedStatusTextView.postDelayed(removeRow, 1000)
            }

            // Spinner with no text and no countdown, blocking taps on the overlay.
            100 -> {
                retryBody.visibility = View.GONE
                striveBargainView.visibility = View.INVISIBLE
                statusLayout.visibility = View.VISIBLE
                statusLayout.setOnClickListener {
                    // do nothing
                }

                progressBar.visibility = View.VISIBLE
                failedStatusTextView.visibility = View.GONE
                waitingTextView.text = ""
            }

            // Retry state. retry_show is reported on every bind of such a card, including rebinds
            // while scrolling.
            3,
            6,
            101 -> {

                striveBargainView.visibility = View.INVISIBLE
                statusLayout.visibility = View.VISIBLE
                retryBody.visibility = View.VISIBLE

                AnalysisReporter2.getInstance().report(order.order_id, "trippicker", "retry_show", null)
                // retryText is replaced only when center is non-blank. Otherwise it keeps its
                // previous text.
                if (TextUtil.isNotBlank(order.center)) {
                    retryText.text = order.center ?: ""
                }

                progressBar.visibility = View.GONE
                waitingTextView.text = ""
                failedStatusTextView.visibility = View.VISIBLE
                failedStatusTextView.text = order.content

                // The retry tap only hides the overlay and shows the bargain view again. It
                // reports retry_click and starts no request here.
                retryBody.setOnClickListener {
                    statusLayout.visibility = View.GONE
                    retryBody.visibility = View.GONE
                    striveBargainView.visibility = View.VISIBLE
                    AnalysisReporter2.getInstance().report(order.order_id, "trippicker", "retry_click", null)
                }
            }

            else -> {
                retryBody.visibility = View.GONE
                statusLayout.visibility = View.GONE
                striveBargainView.visibility = View.VISIBLE
                checkIfShowGuideAnime(order)
            }
        }
    }

    /**
     * Layout shared by statuses 4, 5 and 9: overlay shown, spinner hidden, and content shown as
     * the failure text.
     */
    private fun commonValid(order: NPullOrdersResponse.OrderCard) {
        retryBody.visibility = View.GONE
        striveBargainView.visibility = View.INVISIBLE
        statusLayout.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        waitingTextView.text = ""
        failedStatusTextView.visibility = View.VISIBLE
        failedStatusTextView.text = order.content
    }

    /**
     * Shows the multi-select guide once per card. order.selected is cleared and bargaining is
     * disabled in TripPickerManager before anything plays, so a rebind does not replay it. The
     * elapsed time from trigger to a dismissing tap is reported in microseconds.
     */
    private fun checkIfShowGuideAnime(order: NPullOrdersResponse.OrderCard) {
        if (order.selected && order.status == 0) {
            order.selected = false
            TripPickerManager.setBargainingEnabled(false)
            guideAnimeLayout.visibility = View.VISIBLE
            TripPickerTracker.trackNoviceTrainTriggerSwitch(order.order_id)
            var isAnimeVisibleOmgTrigger = false
            // Posted so the window position is read after layout. Only a positive x or y counts as
            // visible. If this check does not fire, the tap handler reports the switch event
            // instead.
            mItemView.post {
                val location = IntArray(2)
                mItemView?.getLocationInWindow(location)
                if (location[0] > 0 || location[1] > 0) {
                    TripPickerTracker.trackNoviceTrainSwitch(order.order_id)
                    isAnimeVisibleOmgTrigger = true
                }
            }
            val noviceTrainTriggerSwitch = TimeUtils.getCurrentTimeMicros()
            val apolloExperiment =
                ApolloSdk.getExperiment("global_driver_animate_pag", false)
            // The experiment flag chooses a PAG view; otherwise a Lottie view is used. Both are
            // 71dp square, repeat twice and hide the guide when they end.
            if (apolloExperiment?.isEnabled == true) {
                val pagView = PAGView(context)
                pagView.layoutParams = LinearLayout.LayoutParams(
                    ScreenUtils.dpToPx(71f),
                    ScreenUtils.dpToPx(71f)
                )

                // Added before the composition is set, replacing any animation view left from an
                // earlier bind.
                replaceGuideAnimeView(pagView)
                val file =
                    PAGFile.Load(context.assets, "trip_picker_multi_select_guide_pag.pag")
                pagView.composition = file
                pagView.setRepeatCount(2)
                pagView.addListener(object : PAGView.PAGViewListener {
                    override fun onAnimationStart(view: PAGView?) {

                    }

                    override fun onAnimationEnd(view: PAGView?) {
                        guideAnimeLayout.visibility = View.GONE
                    }

                    override fun onAnimationCancel(view: PAGView?) {

                    }

                    override fun onAnimationRepeat(view: PAGView?) {

                    }

                    override fun onAnimationUpdate(view: PAGView?) {

                    }

                })
                // Replaces the plain hide listener set in inflate. It also stops playback and
                // reports the dismissal.
                guideAnimeLayout.setOnClickListener {
                    guideAnimeLayout.visibility = View.GONE
                    pagView.stop()
                    TripPickerTracker.trackNoviceTrainDisappearClick(
                        order.order_id,
                        TimeUtils.getCurrentTimeMicros() - noviceTrainTriggerSwitch
                    )
                    if (!isAnimeVisibleOmgTrigger) {
                        TripPickerTracker.trackNoviceTrainSwitch(order.order_id)
                    }
                }
                pagView.play()
            } else {
                val anim = LottieAnimationView(context)
                anim.setAnimation(R.raw.trip_picker_multi_select_guide_lottie)
                anim.repeatCount = 2
                anim.layoutParams = LinearLayout.LayoutParams(
                    ScreenUtils.dpToPx(71f),
                    ScreenUtils.dpToPx(71f)
                )
                // Unlike the PAG listener, cancellation also hides the guide, which covers the
                // cancelAnimation call in the tap handler.
                anim.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        guideAnimeLayout.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        guideAnimeLayout.visibility = View.GONE
                    }

                    override fun onAnimationStart(animation: Animator) {

                    }

                })
                replaceGuideAnimeView(anim)
                guideAnimeLayout.setOnClickListener {
                    guideAnimeLayout.visibility = View.GONE
                    anim.cancelAnimation()
                    TripPickerTracker.trackNoviceTrainDisappearClick(
                        order.order_id,
                        TimeUtils.getCurrentTimeMicros() - noviceTrainTriggerSwitch
                    )
                    if (!isAnimeVisibleOmgTrigger) {
                        TripPickerTracker.trackNoviceTrainSwitch(order.order_id)
                    }

                }
                anim.playAnimation()
            }
        }
    }

    /**
     * Keeps a single animation child at index 0, ahead of the layout's other children. Without the
     * removal, each rebind would stack another animation view.
     */
    private fun replaceGuideAnimeView(view: View) {
        guideAnimeView?.let { guideAnimeLayout.removeView(it) }
        guideAnimeView = view
        guideAnimeLayout.addView(view, 0)
    }

    /**
     * Written by updateBargainStatus and read by updateStatus within the same refresh.
     */
    private var isShowBargainView: Boolean = false

    companion object {

        /**
         * Mutable value on the companion object, shared by all instances of this holder.
         */
        var recall_id = ""
    }


    /**
     * Uses the server's current time when it is positive and falls back to the device clock
     * otherwise. Negative differences are clamped to 0. Example: timestamp 1700 and now 1650 give
     * 50. Timestamp 1600 gives 0, which makes updateStatus show static text.
     */
    private fun getCountDownSeconds(timestamp: Int, currentTimestamp: Int): Long {
        val now = if (currentTimestamp > 0) currentTimestamp else TimeUtils.getCurrentTimeSeconds().toInt()
        val diff = timestamp - now
        return if (diff < 0) 0 else diff.toLong()
    }

    /**
     * Looks up every view once per holder. Rows 2 and 3 start hidden until updateAddressInfo
     * reveals them. initThemeMode runs last because it needs all the views found above.
     */
    override fun inflate() {
        orderItemContentLayout = mItemView.findViewById(R.id.trip_picker_item_content)
        orderTagView = mItemView.findViewById(R.id.order_tag)
        declareIconView = mItemView.findViewById(R.id.declare_icon)
        declareTextView = mItemView.findViewById(R.id.declare_text)
        orderTagViewNew = mItemView.findViewById(R.id.order_tag_new)
        priceInfoView = mItemView.findViewById(R.id.price_info)
        priceInfoView.setFontStyle(32)
        priceSymbolView = mItemView.findViewById(R.id.price_currency)
        priceSymbolView.setFontStyle(32)
        priceIconView = mItemView.findViewById(R.id.price_icon)
        extraFeeTagView = mItemView.findViewById(R.id.extra_tag)

        addressInfo = mItemView.findViewById(R.id.addressInfo)
        tv1Address = mItemView.findViewById(R.id.trip_picker_item_t1_addr)
        iv1Address = mItemView.findViewById(R.id.trip_picker_item_point1_icon)
        line1 = mItemView.findViewById(R.id.trip_picker_line1)
        line1.visibility = View.GONE
        tv2Address = mItemView.findViewById(R.id.trip_picker_item_t2_addr)
        tv2Address.visibility = View.GONE
        iv2Address = mItemView.findViewById(R.id.trip_picker_item_point2_icon)
        iv2Address.visibility = View.GONE
        line2 = mItemView.findViewById(R.id.trip_picker_line2)
        line2.visibility = View.GONE
        tv3Address = mItemView.findViewById(R.id.trip_picker_item_t3_addr)
        tv3Address.visibility = View.GONE
        iv3Address = mItemView.findViewById(R.id.trip_picker_item_point3_icon)
        iv3Address.visibility = View.GONE

        passengerTagView = mItemView.findViewById(R.id.passenger_tag)

        striveBargainView = mItemView.findViewById(R.id.strive_bargain)
        statusLayout = mItemView.findViewById(R.id.order_status)
        retryBody = mItemView.findViewById(R.id.retry)
        retryBody.visibility = View.GONE
        retryText = mItemView.findViewById(R.id.retry_text)
        retryImg = mItemView.findViewById(R.id.retry_img)
        retryText.setFontStyle(32)
        waitingStatusView = mItemView.findViewById(R.id.waiting_status)
        declareTextView.setFontStyle(160)
        // Retry colors and icon depend on the country check here, while getAppTye uses the app key
        // instead.
        if (CountryUtils.isCountry("brazil")) {
            retryText.setTextColor(colorOf(R.color.color_333333))
            retryImg.setImageDrawable(drawableOf(R.drawable.ic_trip_picker_retry_brazil))
        } else {
            retryImg.setImageDrawable(drawableOf(R.drawable.ic_trip_picker_retry_global))
            retryText.setTextColor(colorOf(R.color.white))
        }
        progressBar = mItemView.findViewById(R.id.count_down_timer)
        waitingTextView = mItemView.findViewById(R.id.status_waiting_desc)
        failedStatusTextView = mItemView.findViewById(R.id.status_failed_desc)
        guideAnimeLayout = mItemView.findViewById(R.id.ll_multi_select_guide_lottie)
        // Default tap-to-hide. checkIfShowGuideAnime replaces it with a listener that also stops
        // the animation and reports the tap.
        guideAnimeLayout.setOnClickListener {
            guideAnimeLayout.visibility = View.GONE
        }
        initThemeMode()
    }

    /**
     * Registers one combined set of dark-mode actions for itemView. The custom ViewAction sets the
     * dark tag background and text color in apply, and the light ones in revert.
     */
    private fun initThemeMode() {
        DarkModeManager.instance.bindAction(
            itemView,
            DarkModeManager.combine(
                listOf(
                    BackgroundDrawable(
                        orderItemContentLayout,
                        drawableOf(R.drawable.bg_trip_picker_item_dark)!!
                    ),
                    TextColor(priceInfoView, colorOf(R.color.driver_color_common_white)),
                    TextColor(priceSymbolView, colorOf(R.color.driver_color_common_white)),
                    TextColor(declareTextView, colorOf(R.color.color_FFC87C)),
                    TextColor(tv1Address, colorOf(R.color.color_CACACB)),
                    TextColor(tv2Address, colorOf(R.color.color_CACACB)),
                    TextColor(tv3Address, colorOf(R.color.color_CACACB)),
                    TextColor(waitingTextView, colorOf(R.color.white)),
                    TextColor(orderTagViewNew, colorOf(R.color.color_00B496)),
                    BackgroundDrawable(
                        line1,
                        drawableOf(R.drawable.bg_trip_picker_item_dotted_line_dark)!!
                    ),
                    BackgroundDrawable(
                        line2,
                        drawableOf(R.drawable.bg_trip_picker_item_dotted_line_dark)!!
                    ),
                    BackgroundDrawable(
                        statusLayout,
                        drawableOf(R.drawable.bg_trip_picker_item_status_dark)!!
                    ),
                    TextColor(
                        failedStatusTextView,
                        colorOf(R.color.driver_color_common_secondary_warning_dark)
                    ),
                    BackgroundColor(waitingStatusView, Color.parseColor("#454545")),

                    object : DarkModeManager.ViewAction() {
                        override fun apply() {
                            orderTagView.setBackgroundResource(R.drawable.bg_trip_picker_order_tag_dark)
                            orderTagView.setTextColor(colorOf(R.color.color_CACACB))
                        }

                        override fun revert() {
                            orderTagView.setBackgroundResource(R.drawable.bg_trip_picker_order_tag)
                            orderTagView.setTextColor(colorOf(R.color.color_4D4D4D))

                        }
                    }
                )
            ), true
        )
    }

    /**
     * Picks one of four drawables from app type and theme. Type 2 and type 0 share the global
     * icons.
     */
    private fun getPriceIconDrawable(): Drawable? {

        val resource = if (getAppTye() == 1)
            if (DarkModeManager.instance.shouldApplyDarkMode()) R.drawable.ic_trip_picker_price_up_brazil_dark
            else R.drawable.ic_trip_picker_price_up_brazil_light
        else
            if (DarkModeManager.instance.shouldApplyDarkMode()) R.drawable.ic_trip_picker_price_up_global_dark
            else R.drawable.ic_trip_picker_price_up_global_light

        return ResourcesCompat.getDrawable(context.resources, resource, null)
    }

    // 1: 巴西, 2: 澳洲, 0: 其他
    private fun getAppTye(): Int {

        // The key comparison ignores case, so "Brazil" and "BRAZIL" both give 1.
        return if ("brazil".equals(
                AppInfo2.getInstance().getAppKey(),
                true
            )
        ) 1
        else if ("australia".equals(
                AppInfo2.getInstance().getAppKey(),
                true
            )
        ) 2 else 0
    }

    /**
     * View references filled once in inflate and reused across every bind of this holder.
     */
    private lateinit var orderItemContentLayout: View
    private lateinit var orderTagView: GlobalTextView
    private lateinit var orderTagViewNew: GlobalTextView
    private lateinit var priceIconView: ImageView
    private lateinit var priceInfoView: NumberRollTextview
    private lateinit var priceSymbolView: GlobalTextView
    private lateinit var extraFeeTagView: OrderTagFlowContainer

    private lateinit var addressInfo: RelativeLayout
    private lateinit var tv1Address: GlobalTextView
    private lateinit var iv1Address: ImageView
    private lateinit var line1: View
    private lateinit var tv2Address: GlobalTextView
    private lateinit var iv2Address: ImageView
    private lateinit var line2: View
    private lateinit var tv3Address: GlobalTextView
    private lateinit var iv3Address: ImageView

    private lateinit var passengerTagView: PassengerFlowLayout

    private lateinit var statusLayout: LinearLayout
    private lateinit var retryBody: LinearLayout
    private lateinit var retryImg: ImageView
    private lateinit var retryText: GlobalTextView

    private lateinit var waitingStatusView: LinearLayout
    /**
     * Written by updateStatus and by CountDownTicker.
     */
    internal lateinit var waitingTextView: GlobalTextView
    private lateinit var failedStatusTextView: GlobalTextView

    /**
     * At most one ticker is kept per holder, and it is cancelled at the start of each
     * updateStatus.
     */
    private var countDownTimer: CountdownTimer? = null
    /**
     * Pending row removal posted on failedStatusTextView, kept so it can be removed on rebind.
     */
    private var removeRowRunnable: Runnable? = null

    private lateinit var striveBargainView: StriveBargainView

    private lateinit var guideAnimeLayout: LinearLayout
    /**
     * Current animation child of guideAnimeLayout, if any, so replaceGuideAnimeView can remove it.
     */
    private var guideAnimeView: View? = null
    private lateinit var declareIconView: ImageView
    private lateinit var declareTextView: GlobalTextView

    private lateinit var progressBar: ProgressBar

    /**
     * Ticks once per second, rewriting the holder's waiting text from the captured card's content,
     * and clears that text on finish. The holder cancels it on rebind, so it never writes a later
     * card's row with this card's text.
     */
    class CountDownTicker(
        private val order: NPullOrdersResponse.OrderCard,
        private val holder: OrderItemNewViewHolder,
        millisInFuture: Long
    ) : CountdownTimer(millisInFuture, 1000) {
        override fun onFinish() {
            holder.waitingTextView.text = ""
        }

        override fun onTick(millisUntilFinished: Long) {
            val text = order.content
            text?.also {
                // Remaining milliseconds are divided to whole seconds, truncating. Example:
                // content "Waiting {{time}}" with 30500 ms left becomes "Waiting " followed by 30
                // formatted.
                val value = it.replace(
                    "\\{[^}]*\\}\\}".toRegex(), // This pattern matches all characters inside "{...}}" in the text string
                    CurrencyFormatter.DistanceFormatter.getInstance().format(
                        (millisUntilFinished / 1000).toInt(),
                        false
                    )
                )
                // A leading brace means the template placeholder was not replaced, so the raw
                // template is hidden instead of shown.
                if (value.startsWith("{")) {
                    holder.waitingTextView.text = ""
                } else {
                    holder.waitingTextView.text = value
                }
            }
        }
    }
}
