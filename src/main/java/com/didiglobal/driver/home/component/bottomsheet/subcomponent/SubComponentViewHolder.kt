/*
 * Forwards binding to views that implement BottomSheetListener, calling onDismiss before onShow on
 * every bind, so a reused view is dismissed before it shows new data; other views are untouched.
 */
package com.didiglobal.driver.home.component.bottomsheet.subcomponent

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.didiglobal.driver.home.component.bottomsheet.entity.BottomSheetResponse

class SubComponentViewHolder(item: View) : RecyclerView.ViewHolder(item) {
    fun bind(bottomSheetData: BottomSheetResponse.BottomSheetData?, item: BottomSheetResponse.BottomSheetItem?){
        (itemView as? BottomSheetListener)?.run {
            onDismiss()
            onShow(bottomSheetData, item)
        }
    }
}
