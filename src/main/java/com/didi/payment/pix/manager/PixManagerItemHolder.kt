/*
 * Looks up each row view once, when the holder is created, so PixManagerAdapter binds through
 * plain field reads instead of repeated findViewById calls. Every id must exist in the inflated
 * item layout, because a missing view would fail the non-null property types here.
 */
package com.didi.payment.pix.manager

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didiglobal.driver.au.R

class PixManagerItemHolder(itemContentView: View) : RecyclerView.ViewHolder(itemContentView) {
    val tvPixKeyName: TextView = itemContentView.findViewById(R.id.tv_pixKeyName)
    val ivPixKeyIcon: ImageView = itemContentView.findViewById(R.id.iv_pixKeyIcon)
    val tvPixKeyPhone: TextView = itemContentView.findViewById(R.id.tv_pixKeyPhone)
    val ivPixKeyCopy: ImageView = itemContentView.findViewById(R.id.iv_pixKeyCopy)
    val ivPixKeyShare: ImageView = itemContentView.findViewById(R.id.iv_pixKeyShare)
    val tvPixTag: TextView = itemContentView.findViewById(R.id.tv_pixTag)
    val viewKey: View = itemContentView.findViewById(R.id.view_key)
    /**
     * Typed as a plain View, since the adapter only changes its visibility.
     */
    val ivPixKeyRight: View = itemContentView.findViewById(R.id.iv_pixKeyRight)
}
