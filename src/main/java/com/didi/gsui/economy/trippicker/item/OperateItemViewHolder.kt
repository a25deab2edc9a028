/*
 * Shows the header row of the trip list: the list name, the current sort key and an arrow. A tap
 * on the sort label or the arrow opens SortPopupView anchored to operateView, passing the bound
 * SortWayModel. inflate finds the views and binds dark-mode colors for the label and arrow, and
 * refresh fills in the text on each bind.
 */
package com.didi.gsui.economy.trippicker.item

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.gsui.economy.trippicker.model.SortWayModel
import com.didi.gsui.economy.trippicker.view.SortPopupView
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.common.viewstate.ViewColorFilter
import com.didiglobal.kotlinext.getColor
import me.xsfdev.easyadapterlib.a_2
import me.xsfdev.easyadapterlib.base.BaseEasyViewHolder

class OperateItemViewHolder(context: Context, itemView: View, recycler: RecyclerView) :
        BaseEasyViewHolder<SortWayModel>(context, itemView, recycler) {

    private lateinit var listTips: TextView
    private lateinit var listFilter: TextView
    private lateinit var operateView: View
    private lateinit var arrowImg: ImageView

    override fun refresh(item: a_2<SortWayModel>?) {
        // The name is set to black on each bind before its dark-mode color action is bound, so a
        // recycled row starts from the light color.
        listTips.setTextColor(mContext.resources.getColor(R.color.black))

        DarkModeManager.instance.bindAction(listTips,
                TextColor(listTips, getColor(R.color.driver_color_common_medium_gray)), true)

        item?.d()?.let {
            listTips.text = it.name
            // defaultSort wins over the list. Without it the first entry of sortList is shown, and
            // with neither, listFilter keeps whatever text it had before.
            if (it.defaultSort != null) {
                listFilter.text = it.defaultSort!!.key
            } else if (!it.sortList.isNullOrEmpty()) {
                listFilter.text = it.sortList[0].key
            }
        }

        // The model is read when the label is tapped and may be null if the bind had none.
        listFilter.setOnClickListener {
            SortPopupView.show(mContext, operateView, item?.d())
        }

        arrowImg.setOnClickListener {
            SortPopupView.show(mContext, operateView, item?.d())
        }
    }

    override fun inflate() {
        listTips = itemView.findViewById(R.id.trip_picker_item_list_tips)
        listFilter = itemView.findViewById(R.id.trip_picker_item_filter)
        operateView = itemView.findViewById(R.id.trip_picker_item_operate)
        arrowImg = itemView.findViewById(R.id.trip_picker_item_filter_img)

        DarkModeManager.instance.bindAction(listFilter,
                TextColor(listFilter, getColor(R.color.driver_color_common_medium_gray)), true)

        // The arrow is tinted through a color filter, not a text color, so the image takes the
        // gray too.
        DarkModeManager.instance.bindAction(arrowImg,
                ViewColorFilter(arrowImg, getColor(R.color.driver_color_common_medium_gray)), true)
    }
}
