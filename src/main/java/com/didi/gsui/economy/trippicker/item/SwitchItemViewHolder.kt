/*
 * Binds one quick-switch row in a RecyclerView. inflate looks up the row's views once and
 * registers their dark-mode colors. refresh then fills the name and description from the bound
 * QuickSwitch and picks the on or off icon. A value of 1 counts as on, and any other value counts
 * as off. Tapping the icon does not change the row itself; it posts the requested new state as an
 * IntValue on the default EventBus and logs a tracker event. Tapping the info icon opens a tips
 * dialog for the same item.
 */
package com.didi.gsui.economy.trippicker.item

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.didi.gsui.economy.TripPickerTracker
import com.didi.gsui.economy.trippicker.manager.TripPickerSwitchDialog
import com.didi.gsui.economy.trippicker.model.NPullOrdersResponse.QuickSwitch
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.BackgroundColor
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.common.viewstate.ViewColorFilter
import com.didiglobal.kotlinext.ResourceExt
import com.didiglobal.service_api.toggle.flag.IntValue
import com.didiglobal.ui.text.GlobalTextView
import me.xsfdev.easyadapterlib.base.BaseEasyViewHolder
import org.greenrobot.eventbus.EventBus

class SwitchItemViewHolder(context: Context, itemView: View, recycler: RecyclerView) :
    BaseEasyViewHolder<QuickSwitch>(context, itemView, recycler) {

    private lateinit var switchName: GlobalTextView

    private lateinit var switchIcon: ImageView

    private lateinit var switchDesc: GlobalTextView

    private lateinit var switchTps: ImageView

    private lateinit var switchLayout: LinearLayout

    override fun refresh(wrapper: me.xsfdev.easyadapterlib.a_2<QuickSwitch>?) {
        // When the wrapper or wrapper.d() is null, nothing is rebound and the row keeps whatever
        // it showed before.
        if (wrapper == null) return
        val item = wrapper.d() ?: return

        switchName.text=item.name
        switchDesc.text=item.desc
        // The click listener below captures switchOn, so each bind installs a fresh listener tied
        // to this item's state, and the icon flips only when refresh runs again with the new
        // value. Example: value 1 shows the on icon and hides the description, and a tap posts
        // IntValue(0) and tracks "off".
        val switchOn=item.value==1
        updateSwitchIcon(switchOn)
        switchIcon.setOnClickListener {
            val inco=!switchOn
            EventBus.getDefault().post(IntValue(if(inco) 1 else 0))
            TripPickerTracker.trackQuickAccessClick(if(inco)"on" else "off")
        }

        switchTps.setOnClickListener {
            // Passes the item bound at this refresh to the tips dialog.
            TripPickerSwitchDialog.showTipsDialog(mContext,wrapper.d())
            TripPickerTracker.trackQuickAccessInfoClick()

        }

    }

    /**
     * The description is visible only in the off state.
     */
    private fun updateSwitchIcon(switchOn: Boolean) {
        if(switchOn){
            switchDesc.visibility=View.GONE
            switchIcon.setImageResource(R.drawable.ic_trip_picker_on)
        }else{
            switchDesc.visibility=View.VISIBLE
            switchIcon.setImageResource(R.drawable.ic_trip_picker_off)
        }
    }

    /**
     * This must run before refresh, because it assigns the lateinit views and reading them earlier
     * throws UninitializedPropertyAccessException. switchLayout is used only here, as the themed
     * background.
     */
    override fun inflate() {
        switchName=mItemView.findViewById(R.id.trip_picker_item_switch_name)
        switchIcon=mItemView.findViewById(R.id.trip_picker_item_switch_icon)
        switchDesc=mItemView.findViewById(R.id.trip_picker_item_switch_desc)
        switchTps=mItemView.findViewById(R.id.trip_picker_item_switch_warning_ic)
        switchLayout=mItemView.findViewById(R.id.trip_picker_item_switch_layout)

        DarkModeManager.instance.applyTheme(
            itemView, DarkModeManager.combine(
                listOf(
                    TextColor(switchName, ResourceExt.getColor(R.color.driver_color_common_light_gray)),
                    TextColor(switchDesc, ResourceExt.getColor(R.color.driver_color_common_medium_gray)),
                    BackgroundColor(switchLayout, ResourceExt.getColor(R.color.driver_color_common_bold_black)),
                    ViewColorFilter(mItemView.findViewById<ImageView>(R.id.switch_item_lighting),
                        ResourceExt.getColor(R.color.driver_color_common_light_gray))
                )
            ), true
        )
    }
}
