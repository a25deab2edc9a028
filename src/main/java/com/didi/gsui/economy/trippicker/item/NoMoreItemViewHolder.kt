/*
 * Shows the footer row of the trip list, whose text depends on whether the bound ToggleModel is
 * enabled. A tap on that text posts a RetryLoadEvent on the default EventBus, which asks for more
 * orders to be loaded. inflate must run first so that mNoMoreTxt is set.
 */
package com.didi.gsui.economy.trippicker.item

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.gsui.economy.trippicker.model.ToggleModel
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.kotlinext.getColor
import com.didiglobal.service_api.toggle.flag.RetryLoadEvent
import me.xsfdev.easyadapterlib.a_2
import me.xsfdev.easyadapterlib.base.BaseEasyViewHolder
import org.greenrobot.eventbus.EventBus

class NoMoreItemViewHolder(context: Context, itemView: View, recycler: RecyclerView) :
        BaseEasyViewHolder<ToggleModel>(context, itemView, recycler) {

    private lateinit var mNoMoreTxt: TextView

    override fun refresh(item: a_2<ToggleModel>?) {
        // When item or its d() result is null, the text and click listener stay as a previous bind
        // left them.
        item?.d()?.let {
            if (it.enabled) {
                mNoMoreTxt.text = TextUtil.getString(R.string.GDriver_car_Load_click_wPdd)
            } else {
                mNoMoreTxt.text = TextUtil.getString(R.string.GDriver_car_Order_more_IepG)
            }
            // The model is read again at click time. RetryLoadEvent is posted only if the model is
            // enabled when tapped, not when bound.
            mNoMoreTxt.setOnClickListener {
                item.d()?.let {
                    if (it.enabled) {
                        EventBus.getDefault().post(RetryLoadEvent())
                    }
                }
            }
        }
    }

    override fun inflate() {
        mNoMoreTxt = mItemView.findViewById(R.id.trip_picker_no_more_txt)
        // Only the footer text color is tied to dark mode, using the medium gray.
        DarkModeManager.instance.bindAction(mNoMoreTxt, TextColor(mNoMoreTxt, getColor(R.color.driver_color_common_medium_gray)), true)
    }
}
