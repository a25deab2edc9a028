/*
 * Caches the five views of one banner row, looked up once per inflated layout. The !! makes a
 * layout that lacks any of these ids fail when the holder is built rather than later at bind time.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.mall

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didiglobal.driver.au.R

class MallBannerItemHolder(view: View) : RecyclerView.ViewHolder(view) {
    val mTvTitle = view.findViewById<TextView>(R.id.tv_title)!!
    val mTvBtn = view.findViewById<TextView>(R.id.tv_btn)!!
    val mIvImage = view.findViewById<ImageView>(R.id.iv_image)!!
    val mTvSubTitle = view.findViewById<TextView>(R.id.tv_sub_title)!!
    val mTvDesc = view.findViewById<TextView>(R.id.tv_desc)!!
}
