/*
 * Caches the row's title and description views once per holder, so binding skips view lookups.
 */
package com.didi.payment.pix.setting

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didiglobal.driver.au.R

class PixSettingListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val mTvTitle: TextView = itemView.findViewById<TextView>(R.id.tv_title)
    val mTvDesc: TextView = itemView.findViewById<TextView>(R.id.tv_desc)
}
