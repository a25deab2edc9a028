/*
 * Feeds an ExpandableListView of order-setting menu groups, drawing each group as a title and
 * description header and each menu as a row whose layout depends on its menuType. Counts, types
 * and views all index into settingsGroups, so they stay in step with that list, and a group with
 * null menus counts as zero children. Headers reuse the MenuTextBinder kept in a recycled view's
 * tag. Child rows take their holder from ChildHolderFactory or from the recycled view's tag, then
 * bind the menu into it.
 */
package com.didiglobal.driver.gsui.ordersettingV2.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import com.didiglobal.driver.au.R
import com.didiglobal.driver.gsui.ordersettingV2.model.OrderSettingMenu
import com.didiglobal.driver.gsui.ordersettingV2.model.OrderSettingMenuGroup
import com.didiglobal.driver.gsui.ordersettingV2.view.menu.MenuTextBinder
import com.didiglobal.driver.gsui.ordersettingV2.view.menu.OrderSettingItemListener
import com.didiglobal.driver.gsui.ordersettingV2.view.menu.SwitchMenuItem
import com.didiglobal.ui.text.GlobalTextView

/**
 * 接单设置页面Adapter
 */
class OrderSettingMenuAdapter(
    private val context: Context,
    private val expandView: ExpandableListView,
    var settingsGroups: List<OrderSettingMenuGroup>
) : BaseExpandableListAdapter() {

    override fun getGroup(groupPosition: Int): Any {
        return settingsGroups[groupPosition]
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return settingsGroups[groupPosition].menus?.size?:0
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        return settingsGroups[groupPosition].menus?.get(childPosition)
    }

    override fun getGroupCount(): Int {
        return settingsGroups.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Ids are plain positions, so child ids repeat across groups: the first child of every group
     * has id 0.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        // Each time a header is drawn its group is expanded, so groups stay open and isExpanded is
        // not consulted.
        expandView.expandGroup(groupPosition)
        var view = convertView
        var holder: MenuTextBinder
        // A recycled view with no tag is handled like no view and a fresh header is inflated. A
        // tagged one must hold a MenuTextBinder.
        if (view == null || view.tag == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_order_setting_menu_group_title, null)
            val title = view!!.findViewById<GlobalTextView>(R.id.order_setting_menu_group_title)
            val desc = view!!.findViewById<GlobalTextView>(R.id.order_setting_menu_group_desc)
            holder = MenuTextBinder(title, desc)
            view!!.tag = holder
        } else {
            holder = view.tag as MenuTextBinder
        }
        holder.bind(getGroup(groupPosition) as OrderSettingMenuGroup)
        return view!!
    }

    override fun getChildTypeCount(): Int {
        // Must cover every value getChildType can return, which is menuType or 0 for a missing
        // menu. The list recycles child views separately for each type.
        return 2
    }

    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        val menu = getChild(groupPosition, childPosition) as OrderSettingMenu? ?: return 0
        return menu.menuType
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View? {
        // Only called for positions below getChildrenCount, where menus is non-null, so the
        // non-null cast holds there.
        val menu = getChild(groupPosition, childPosition) as OrderSettingMenu
        var view = convertView
        var holder: OrderSettingItemListener? = null
        if (view == null || view.tag == null) {
            // The factory only gives a holder for type 1. For other types no view is inflated,
            // nothing is bound and the row is an empty view.
            val holderInstance = ChildHolderFactory.createChildHolder(getChildType(groupPosition, childPosition))
            if(holderInstance != null) {
                view = LayoutInflater.from(context).inflate(holderInstance.getLayoutId(), null)
                holderInstance.setContainerView(view!!)
                holder = holderInstance
            }
        } else {
            // A recycled row must carry an OrderSettingItemListener in its tag. An untagged one
            // goes back through the factory instead.
            holder = view.tag as OrderSettingItemListener
        }
        holder?.bindModel(menu)
        return view ?: View(context)
    }

    /**
     * 每个item是否可以被选中
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }

    private object ChildHolderFactory {
        /**
         * Maps a child type to a new holder, and any type other than 1 yields null.
         */
        fun createChildHolder(type: Int): OrderSettingItemListener? {
            when(type) {
                // 1: 开关类型菜单
                1 -> {
                    return SwitchMenuItem()
                }
            }
            return null
        }
    }
}
