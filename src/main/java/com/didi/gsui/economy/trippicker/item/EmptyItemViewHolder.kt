/*
 * Shows the placeholder row for an empty trip list, with an image, a tip text and a retry button
 * whose taps post an EnabledFlag event. When the bound model is selected, the button is held back
 * for count seconds with a visible countdown. refresh resets that countdown, picks the image and
 * text, and starts a loop in which updateRetryText and runnable call each other through
 * ThreadUtil.postDelayed, sharing mSleepTime. inflate must run before refresh, because refresh
 * uses the lateinit views.
 */
package com.didi.gsui.economy.trippicker.item

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.gsui.economy.trippicker.model.ItemInfo2
import com.didi.sdk.util.ThreadUtil
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.kotlinext.getColor
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter
import com.didiglobal.service_api.toggle.flag.EnabledFlag
import me.xsfdev.easyadapterlib.a_2
import me.xsfdev.easyadapterlib.base.BaseEasyViewHolder
import org.greenrobot.eventbus.EventBus

class EmptyItemViewHolder(context: Context, itemView: View, recycler: RecyclerView) :
        BaseEasyViewHolder<ItemInfo2>(context, itemView, recycler) {

    private lateinit var mImg: ImageView
    private lateinit var mTips: TextView
    private lateinit var mRetryBtn: TextView

    /**
     * Seconds left before a tap on the retry button posts its event; it may end at -1 once the
     * loop has finished.
     */
    private var mSleepTime = 0

    /**
     * Each tick lowers mSleepTime by one and redraws the label, and updateRetryText posts the next
     * tick. For count 3 the button shows (3S), (2S), (1S), then the plain label, and stops at -1.
     */
    private val runnable = Runnable {
        mSleepTime--
        updateRetryText()
    }

    override fun refresh(item: a_2<ItemInfo2>?) {
        // A recycled holder may still have a tick pending from an earlier bind, so the counter and
        // the shared runnable are cleared before the new state is set.
        mSleepTime = 0
        ThreadUtil.remove(runnable)
        mRetryBtn.text = TextUtil.getString(R.string.GDriver_car_Refresh_pCEm)
        item?.d()?.let {
            if (it.selected) {
                mTips.text = TextUtil.getString(R.string.GDriver_car_Try_again_YBPw)
                mImg.setImageResource(R.drawable.ic_trip_picker_frequently)
                // The model's count becomes the wait in seconds, and only the selected case sets
                // it.
                mSleepTime = it.count
            } else {
                mTips.text = TextUtil.getString(R.string.GDriver_empty_aNGs_IFPJ)
                mImg.setImageResource(R.drawable.ic_trip_picker_no_order)
            }
            // A non-blank title replaces either tip text.
            if (!TextUtil.isBlank(it.title)) {
                mTips.text = it.title
            }
        }
        // mSleepTime is read when the button is tapped, so taps during the countdown do nothing,
        // while 0 or -1 lets the event through.
        mRetryBtn.setOnClickListener {
            if (mSleepTime <= 0) {
                OmegaSDKAdapter.trackEvent("ibt_gd_triptickerlist_atualizar_ck")
                EventBus.getDefault().post(EnabledFlag())
            }
        }
        // A count of zero or less starts no countdown and leaves the plain label set above.
        if (mSleepTime > 0) {
            updateRetryText()
        }
    }

    // Counts down once per second, showing the remaining seconds on the retry button
    private fun updateRetryText() {
        // The tick that shows the plain label leaves 0. The next posted run brings it to -1 and
        // returns here without posting again, which ends the loop.
        if (mSleepTime < 0) {
            return
        }
        if (mSleepTime == 0) {
            mRetryBtn.text = TextUtil.getString(R.string.GDriver_car_Refresh_pCEm)
        } else {
            // For mSleepTime 5 the button reads the refresh label followed by "  (5S)".
            mRetryBtn.text = TextUtil.getString(R.string.GDriver_car_Refresh_pCEm) + "  ($mSleepTime" + "S)"
        }
        ThreadUtil.postDelayed(runnable, 1000L)
    }

    override fun inflate() {
        mImg = mItemView.findViewById(R.id.trip_picker_empty_item_img)
        mTips = mItemView.findViewById(R.id.trip_picker_empty_item_tips)
        mRetryBtn = mItemView.findViewById(R.id.trip_picker_empty_item_btn)

        // Under dark mode the tips text turns gray and the retry button gets the dark text color
        // and background, and revert restores the light ones.
        DarkModeManager.instance.bindAction(mItemView,
                DarkModeManager.combine(listOf(TextColor(mTips, getColor(R.color.driver_color_common_medium_gray)),
                        object : DarkModeManager.ViewAction() {

                            override fun apply() {
                                mRetryBtn.setTextColor(getColor(R.color.driver_color_underline_dark))
                                mRetryBtn.setBackgroundResource(R.drawable.bg_retry_btn_dark)
                            }

                            override fun revert() {
                                mRetryBtn.setTextColor(getColor(R.color.driver_color_underline))
                                mRetryBtn.setBackgroundResource(R.drawable.bg_retry_btn)
                            }

                        })), true)
    }
}
