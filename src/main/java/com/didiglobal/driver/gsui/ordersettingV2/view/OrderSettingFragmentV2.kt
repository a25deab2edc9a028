/*
 * Shows order-setting menu groups in an ExpandableListView driven by an OrderSettingViewModel
 * shared at activity scope. onCreate subscribes to the view model's live data, and onViewCreated
 * builds the adapter before calling loadSetting. Each model that is emitted replaces the adapter's
 * groups and refreshes the list. When a model reports new items, an event with firstIndex 0 is
 * posted and the flag is reset.
 */
package com.didiglobal.driver.gsui.ordersettingV2.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.didiglobal.driver.au.R
import com.didiglobal.driver.base.holder.IndexTripleHolder
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.BackgroundColor
import com.didiglobal.driver.gsui.ordersettingV2.model.OrderSettingV2Model
import com.didiglobal.driver.gsui.ordersettingV2.viewmodel.OrderSettingViewModel
import org.greenrobot.eventbus.EventBus

class OrderSettingFragmentV2 : Fragment() {

    private lateinit var orderSettingVm: OrderSettingViewModel

    private var adapter: OrderSettingMenuAdapter? = null

    private var listView: ExpandableListView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the activity as the owner, so other fragments in the same activity get this same
        // view model instance.
        orderSettingVm = ViewModelProvider(requireActivity()).get(OrderSettingViewModel::class.java)
        orderSettingVm.settingLiveData.observe(this) {
            onModelChanged(it)
        }
    }

    private fun onModelChanged(model: OrderSettingV2Model) {
        // Setting hasNewItem to false on the model object stops a re-delivery of that same object
        // from posting the event again.
        if (model.hasNewItem) {
            EventBus.getDefault().post(IndexTripleHolder().apply {
                firstIndex = 0
            })
            model.hasNewItem = false
        }

        // A null menuGroups becomes an empty list, which clears the shown rows.
        adapter?.settingsGroups = model.menuGroups ?: emptyList()
        adapter?.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_order_setting_v2, null).apply {
        DarkModeManager.instance.register(this, BackgroundColor(this, Color.parseColor("#141414")), true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView = view.findViewById(R.id.list)
        adapter = OrderSettingMenuAdapter(requireContext(), listView!!, emptyList())
        listView!!.setAdapter(adapter)
        listView!!.setOnGroupClickListener(this::onGroupClick)
        // Loading starts only after the adapter is attached, so the model that results has a list
        // to fill.
        orderSettingVm.loadSetting()
    }

    // Consumes group clicks so groups never collapse
    private fun onGroupClick(parent: ExpandableListView, v: View, groupPosition: Int, id: Long): Boolean {
        return true
    }
}
