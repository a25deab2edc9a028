/*
 * Holds the icon, title and description views and two LinearLayout containers of one RecyclerView
 * row, each looked up by id once when the holder is built, so binding code can fill them without
 * repeated lookups.
 */
package com.didi.payment.pix.setting

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didiglobal.driver.au.R

class PixLimitViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val mIvIcon: ImageView = itemView.findViewById(R.id.iv_icon)
    val mTvTitle: TextView = itemView.findViewById(R.id.tv_title)
    val mTvDesc: TextView = itemView.findViewById(R.id.tv_desc)
    val mLinearView: LinearLayout = itemView.findViewById(R.id.ll_list)
    var mLinearNotice: LinearLayout = itemView.findViewById(R.id.ll_notice)

}
