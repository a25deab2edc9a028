/*
 * Holds one trust-list row's views: the key title, delete icon and message text, looked up once
 * when the holder is created so binding code can reuse them.
 */
package com.didi.payment.pix.setting

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didiglobal.driver.au.R

class PixTrustViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    val mTvTitle: TextView = itemView.findViewById(R.id.tv_key)
    val mIvDel: ImageView = itemView.findViewById(R.id.iv_del)
    val mTvMsg: TextView = itemView.findViewById(R.id.tv_msg)

}
