/*
 * Binds one row of a Pix confirmation list: a title, a value and an edit icon. updateItem stores
 * the item and fills the views, updateContent rewrites the value using the stored item's prefix,
 * and listener wires the icon's click. updateItem and listener return the holder, so their calls
 * can be chained.
 */
package com.didi.global.fintech.cashier.ui.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.didi.global.fintech.cashier.base.ktx.ifElse
import com.didi.global.fintech.cashier.ui.kts.click
import com.didi.global.fintech.cashier.ui.kts.content
import com.didiglobal.driver.au.R

internal class GlobalCashierPixConfirmItemViewHolder(context: Context, parent: ViewGroup) :
    GlobalCashierBaseViewHolder(context, parent) {

    private lateinit var mKey: TextView
    private lateinit var mValue: TextView
    private lateinit var mIcon: ImageView

    /**
     * Kept so that updateContent can read the prefix; it is null until updateItem runs, or after
     * updateItem receives null.
     */
    private var mData: ConfirmItem? = null

    override fun initView() {
        super.initView()
        mKey = getView(R.id.tv_title)
        mValue = getView(R.id.tv_value)
        mIcon = getView(R.id.iv_cpf)
    }


    fun updateItem(
        data: ConfirmItem?
    ): GlobalCashierPixConfirmItemViewHolder {
        mData = data
        mKey.content(data?.title)
        mValue.content(data?.content)
        // A null item or a null editable counts as not editable. INVISIBLE keeps the icon's space
        // in the row, unlike GONE.
        mIcon.visibility = ifElse(data?.editable == true, View.VISIBLE, View.INVISIBLE)
        return this
    }

    // shows the item's prefix followed by the given content
    fun updateContent(content: String?) {
        mValue.content("${mData?.prefix} $content")
    }

    /**
     * A null listener still attaches a click handler, which then does nothing because of the safe
     * call.
     */
    fun listener(listener: (() -> Unit)?): GlobalCashierPixConfirmItemViewHolder {
        mIcon.click {
            listener?.invoke()
        }
        return this
    }

    override fun layout(): Int {
        return R.layout.viewholder_global_cashier_pix_confirm_item
    }
}
