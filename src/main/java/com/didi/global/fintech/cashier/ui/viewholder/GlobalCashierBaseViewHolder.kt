package com.didi.global.fintech.cashier.ui.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.didi.global.fintech.cashier.ui.IGlobalCashierBaseViewHolder

/**
 * A part of a cashier page in its container: it inflates its layout into the container when made,
 * then looks its views up in initView.
 */
abstract class GlobalCashierBaseViewHolder(val context: Context, val parent: ViewGroup) : IGlobalCashierBaseViewHolder {

    val mRootView: View

    init {
        parent.removeAllViews()
        mRootView = LayoutInflater.from(context).inflate(layout(), parent, false)
        parent.addView(mRootView)
        @Suppress("LeakingThis")
        initView()
    }

    override fun initView() {}

    fun <T : View> getView(id: Int): T = mRootView.findViewById(id)

    override fun updateVisible(isShow: Boolean) {
        parent.visibility = if (isShow) View.VISIBLE else View.GONE
    }
}
