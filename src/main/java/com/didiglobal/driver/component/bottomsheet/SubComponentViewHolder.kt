/*
 * Wraps one card view; bind resets the view and then fills it, but only when it implements
 * BottomSheetBinder, so placeholder and error views are left untouched.
 */
package com.didiglobal.driver.component.bottomsheet

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.didiglobal.driver.component.bottomsheet.entity.BottomSheetResponse
import com.didiglobal.driver.component.bottomsheet.subcomponent.BottomSheetBinder

class SubComponentViewHolder constructor(item: View) : RecyclerView.ViewHolder(item) {

    fun bind(data: BottomSheetResponse.BottomSheetData,
             content: BottomSheetResponse.FuncItem) {
        (itemView as? BottomSheetBinder)?.also {
            // 先重置
            it.reset()
            it.bindData(content, data)
        }
    }
}
