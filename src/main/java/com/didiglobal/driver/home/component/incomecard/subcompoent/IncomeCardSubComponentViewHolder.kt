/*
 * Holds one income card row; binding first calls refresh and then bind with the function item and
 * the full card data, only when the view implements IncomeSubComponent, so fallback and
 * placeholder views are left untouched.
 */
package com.didiglobal.driver.home.component.incomecard.subcompoent

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.didiglobal.driver.home.component.incomecard.model.FunctionItem
import com.didiglobal.driver.home.component.incomecard.model.IncomeCardResponse

class IncomeCardSubComponentViewHolder(item: View) : RecyclerView.ViewHolder(item) {

    fun bindContent(content: FunctionItem, data: IncomeCardResponse.IncomeCardListData?) {
        if (itemView is IncomeSubComponent) {
            (itemView as IncomeSubComponent).refresh()
            (itemView as IncomeSubComponent).bind(content, data)
        }
    }

}
