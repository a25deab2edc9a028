/*
 * Shows a Pix copy-code screen section with an amount, an info line, a time, a code and a copy
 * button. initView must run first to fill the lateinit view fields that every update method and
 * onClick use. The host drives it through IPixCopyCodeViewHolder, pushing text and a copy
 * callback. The base class is told which layout to use through layout().
 */
package com.didi.global.fintech.cashier.ui.viewholder

import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.didi.global.fintech.cashier.ui.IPixCopyCodeViewHolder
import com.didi.global.fintech.cashier.ui.kts.click
import com.didi.global.fintech.cashier.ui.kts.content
import com.didiglobal.driver.au.R

class PixCopyCodeViewHolder(
    context: Context,
    parent: ViewGroup
) :
    GlobalCashierBaseViewHolder(context, parent), IPixCopyCodeViewHolder {

    lateinit var tvSymbol: TextView
    lateinit var tvPrice: TextView

    lateinit var tvInfo: TextView
    lateinit var tvTime: TextView
    lateinit var tvCode: TextView
    lateinit var btnCopy: Button

    /**
     * Looks up every child view by id from the layout returned by layout(). Calling any update
     * method or onClick before this throws, since the lateinit fields are still unset.
     */
    override fun initView() {
        super.initView()
        tvSymbol = getView(R.id.tv_actually_received_symbol) as TextView
        tvPrice = getView(R.id.tv_actually_received_amount) as TextView

        tvInfo = getView(R.id.tv_info) as TextView
        tvTime = getView(R.id.tv_time) as TextView
        tvCode = getView(R.id.tv_code) as TextView
        btnCopy = getView(R.id.btn_copy) as Button
    }

    override fun updatePrice(symbol: String?, price: String?) {
        tvSymbol.content(symbol)
        tvPrice.content(price)
    }

    override fun updateInfo(info: String?) {
        tvInfo.content(info)
    }

    override fun updateTime(time: String?) {
        tvTime.content(time)
    }

    override fun updatePix(pix: String?) {
        tvCode.content(pix)
    }

    /**
     * Attaches a click handler to the copy button. The handler calls the given listener when
     * tapped. A null listener leaves the button clickable but doing nothing.
     */
    override fun onClick(listener: (() -> Unit)?) {
        btnCopy.click {
            listener?.invoke()
        }
    }

    override fun layout(): Int {
        return R.layout.viewholder_global_cashier_pix_copy_code
    }

    companion object {
        fun newInstance(context: Context, parent: ViewGroup): PixCopyCodeViewHolder {
            return PixCopyCodeViewHolder(context, parent)
        }
    }
}
