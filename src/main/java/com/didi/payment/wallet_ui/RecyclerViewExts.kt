@file:JvmName("RecyclerViewExts")

package com.didi.payment.wallet_ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/** The adapter position of the first visible item, or -1 when none is laid out. */
fun RecyclerView.findFirstVisibleItemPosition(): Int = when (val lm = layoutManager) {
    is LinearLayoutManager -> lm.findFirstVisibleItemPosition()
    is StaggeredGridLayoutManager -> lm.findFirstVisibleItemPositions(null).minOrNull() ?: -1
    else -> -1
}

/** The adapter position of the last visible item, or -1 when none is laid out. */
fun RecyclerView.findLastVisibleItemPosition(): Int = when (val lm = layoutManager) {
    is LinearLayoutManager -> lm.findLastVisibleItemPosition()
    is StaggeredGridLayoutManager -> lm.findLastVisibleItemPositions(null).maxOrNull() ?: -1
    else -> -1
}
