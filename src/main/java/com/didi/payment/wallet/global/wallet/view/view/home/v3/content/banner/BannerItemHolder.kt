/*
 * Holds the title, subtitle and icon views of one banner row, looked up once at creation so
 * BannerAdapter binds them without searching again.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.banner

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didiglobal.driver.au.R

class BannerItemHolder(itemContentView: View) :
    RecyclerView.ViewHolder(itemContentView) {
    val mTvTitle: TextView = itemContentView.findViewById(R.id.tv_title)
    val mTvSubTitle: TextView = itemContentView.findViewById(R.id.tv_sub_title)
    val mIvIcon: ImageView = itemContentView.findViewById(R.id.iv_icon)
}
