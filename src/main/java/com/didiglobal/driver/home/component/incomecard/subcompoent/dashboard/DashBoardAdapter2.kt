/*
 * Renders each DashBoardItem as a row with its title and a checkbox, and turns row taps into
 * changes to both the item's menuStatus and the id set in the activity's DashBoardListViewModel.
 * The view model is fetched with the hosting activity as owner, so this adapter and the activity
 * share one instance, and the activity reads the result of the taps when it saves.
 */
package com.didiglobal.driver.home.component.incomecard.subcompoent.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.home.component.incomecard.model.DashBoardItem

class DashBoardAdapter2(val context: Context, private val items: List<DashBoardItem>) : BaseAdapter() {
    /**
     * Casting the context means the adapter must be built with a FragmentActivity; any other
     * Context throws ClassCastException at construction.
     */
    private val viewModel = ViewModelProvider(context as FragmentActivity).get(DashBoardListViewModel::class.java)
    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(i: Int): Any {
        return getItemAt(i)
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    fun getItemAt(position: Int): DashBoardItem{
        return items[position]
    }
    /**
     * Each call inflates a fresh row and rebuilds it from the item's current menuStatus, so the
     * status written on a tap is what a later redraw shows.
     */
    override fun getView(i: Int, view: View?, viewGroup: ViewGroup?): View {
        // 创建一个Item视图
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.edit_dash_board_item_layout, viewGroup, false)
        val title = inflate.findViewById<TextView>(R.id.dash_board_item_title)
        val checkBox = inflate.findViewById<CheckBox>(R.id.checkbox_btn)
        checkBox.setButtonDrawable(R.drawable.dash_board_item_checkbox_selector)
        title.text = getItemAt(i).menuTitle

        // status 0 = not selected, 1 = selected, 2 = selected and not editable
        when (getItemAt(i).menuStatus) {
            0 -> {
                checkBox.isChecked = false
                checkBox.isEnabled = true
            }

            1 -> {
                checkBox.isChecked = true
                checkBox.isEnabled = true
            }

            2 -> {
                checkBox.isEnabled = false
                checkBox.buttonDrawable = context.getDrawable(R.drawable.check_box_not_enable)
            }
        }
        // Both dark-mode callbacks reset the selector drawable, which would hide the not-enabled
        // look, so a disabled checkbox gets its matching not-enabled drawable put back afterwards.
        DarkModeManager
            .registerViewAction(checkBox, object : DarkModeManager.ViewAction() {
                override fun apply() {
                    checkBox.setButtonDrawable(R.drawable.dash_board_item_checkbox_selector_dark)
                    if (!checkBox.isEnabled) {
                        checkBox.buttonDrawable = context.getDrawable(R.drawable.check_box_not_enable_dark)
                    }
                }

                override fun revert() {
                    checkBox.setButtonDrawable(R.drawable.dash_board_item_checkbox_selector)
                    if (!checkBox.isEnabled) {
                        checkBox.buttonDrawable = context.getDrawable(R.drawable.check_box_not_enable)
                    }
                }
            })
        inflate.setOnClickListener {
            // Disabled rows ignore taps, so a status-2 item never changes and its id stays in
            // expandedIds as the activity placed it.
            if (!checkBox.isEnabled) {
                return@setOnClickListener
            }
            checkBox.isChecked = !checkBox.isChecked
            // A checked row becomes status 1 and its id joins expandedIds, while unchecking sets
            // status 0 and removes the id; an item without a menuId only has its status changed.
            if (checkBox.isChecked) {
                this.getItemAt(i).menuStatus = 1
                getItemAt(i).menuId?.let { viewModel.expandedIds.add(it) }
            } else {
                this.getItemAt(i).menuStatus = 0
                getItemAt(i).menuId?.let { viewModel.expandedIds.remove(it) }
            }
        }
        return inflate
    }


}
