/*
 * Binds a TopTips card. inflate looks up the title, the close button and the description
 * container, and registers their dark-mode colors. refresh sets the title and builds one text line
 * per entry in top_tips. The close button logs an Omega event, dismisses any open SortPopupView
 * and posts CloseTipsEvent on the default EventBus; this holder does not hide the card itself.
 */
package com.didi.gsui.economy.trippicker.item

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.didi.gsui.economy.trippicker.model.NPullOrdersResponse.TopTips
import com.didi.gsui.economy.trippicker.view.SortPopupView
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.BackgroundColor
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.common.viewstate.ViewColorFilter
import com.didiglobal.driver.core.support.util.FragmentUtils
import com.didiglobal.kotlinext.ResourceExt
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter
import com.didiglobal.service_api.toggle.flag.CloseTipsEvent
import com.didiglobal.ui.text.GlobalTextView
import me.xsfdev.easyadapterlib.base.BaseEasyViewHolder
import org.greenrobot.eventbus.EventBus

class TipsItemViewHolder(context: Context, itemView: View, recycler: RecyclerView) :
    BaseEasyViewHolder<TopTips>(context, itemView, recycler) {

    private lateinit var mTitle: GlobalTextView
    private lateinit var mCloseView: ImageView
    private lateinit var mTipsDescLayout: LinearLayout
    private lateinit var mTipsLayout:View
    override fun refresh(wrapper: me.xsfdev.easyadapterlib.a_2<TopTips>?) {
        if (wrapper == null) return
        val item=wrapper.d()
        // Lines are rebuilt only when top_tips is non-empty. Clearing the container first keeps a
        // recycled row from stacking old lines onto new ones. Example: three tips give three
        // full-width 12sp TextViews, aligned to the start and centered vertically.
        if (!FragmentUtils.isEmptyValue(item.top_tips)) {
            mTipsDescLayout.removeAllViews()
            for (desc in item.top_tips){
                val descTxt=GlobalTextView(mContext)
                descTxt.setTextSize(12f)
                // The fixed gray is only the starting color; the theme registered just below
                // supplies the dark-mode medium gray for each line.
                descTxt.setTextColor(mContext.resources.getColor(R.color.color_text_666666))
                descTxt.setFontStyle(4)
                descTxt.text=desc
                DarkModeManager.instance.applyTheme(descTxt,
                    TextColor(descTxt, ResourceExt.getColor(R.color.driver_color_common_medium_gray)),true)

                val layoutp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutp.gravity=Gravity.START or Gravity.CENTER_VERTICAL
                mTipsDescLayout.addView(descTxt,layoutp)
            }
        }

        // This is set on every bind, and setOnClickListener replaces the earlier listener, so one
        // listener is active per row.
        mCloseView.setOnClickListener {
            OmegaSDKAdapter.trackEvent("ibt_gd_triptickerlist_guideline_close_ck")
            SortPopupView.dismissCurrent()
            EventBus.getDefault().post(CloseTipsEvent())
        }
        mTitle.text=item.title

    }

    /**
     * This must run before refresh because it assigns the lateinit views. mTipsLayout is both the
     * theme root and the view whose background is themed.
     */
    override fun inflate() {
        mCloseView=mItemView.findViewById(R.id.trip_picker_tips_item_close)
        mTipsDescLayout=mItemView.findViewById(R.id.trip_picker_tips_desc_layout)
        mTitle=mItemView.findViewById(R.id.trip_picker_tips_title)
        mTipsLayout=mItemView.findViewById(R.id.trip_picker_tips_layout)
        DarkModeManager.instance.applyTheme(mTipsLayout,
            DarkModeManager.combine(listOf(TextColor(mTitle, ResourceExt.getColor(R.color.driver_color_common_light_gray)),
                BackgroundColor(mTipsLayout, ResourceExt.getColor(R.color.driver_color_common_bold_black)),ViewColorFilter(mCloseView, ResourceExt.getColor(R.color.driver_color_common_medium_gray)))),true)
    }
}
