/*
 * Holds the empty row that PixBankListAdapter shows for HOLDER entries. It has no fields or
 * binding logic of its own.
 */
package com.didi.global.fintech.cashier.ui.viewholder.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didiglobal.driver.au.R

class PixBankListEmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        /**
         * Inflates the empty-row layout, leaving RecyclerView to attach the view.
         */
        fun newInstance(parent: ViewGroup): PixBankListEmptyViewHolder {
            return PixBankListEmptyViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.viewholder_pix_bank_list_empty, parent, false
                )
            )
        }
    }
}
