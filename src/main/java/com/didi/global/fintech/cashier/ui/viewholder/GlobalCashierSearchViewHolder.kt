/*
 * Runs a search bar that binds an edit text, a cancel label and a clear icon in initView, then
 * lets callers toggle editing, show the cancel label, watch the text and handle clicks. initView
 * must run before any other method, since it assigns the lateinit views. Text changes go to the
 * caller's block and set the clear icon's visibility. Tapping the clear icon empties the field,
 * which fires the watcher again.
 */
package com.didi.global.fintech.cashier.ui.viewholder

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.didi.global.fintech.cashier.base.ktx.ifElse
import com.didi.global.fintech.cashier.ui.IGlobalCashierSearchViewHolder
import com.didi.global.fintech.cashier.ui.kts.click
import com.didiglobal.driver.au.R

class GlobalCashierSearchViewHolder(context: Context, parent: ViewGroup) :
    GlobalCashierBaseViewHolder(context, parent), IGlobalCashierSearchViewHolder {
    private lateinit var mEtSearch: EditText
    private lateinit var mTvCancel: TextView

    /**
     * Public, unlike the other views; it is shown only while the field holds text, once
     * inputListener is attached.
     */
    lateinit var mIvClear: ImageView

    companion object {
        fun newInstance(context: Context, parent: ViewGroup): GlobalCashierSearchViewHolder {
            return GlobalCashierSearchViewHolder(context, parent)
        }
    }

    override fun initView() {
        super.initView()
        mEtSearch = getView(R.id.et_search) as EditText
        mTvCancel = getView(R.id.tv_cancel) as TextView

        val ivClear = getView<ImageView>(R.id.iv_clear)
        mIvClear = ivClear
        // Setting empty text fires any watcher added by inputListener, so the caller receives ""
        // and the icon hides.
        ivClear.setOnClickListener {
            mEtSearch.setText("")
        }
    }

    override fun editable(editable: Boolean) {
        with(mEtSearch) {
            isFocusable = editable
            isFocusableInTouchMode = editable

            // Focus is requested only when enabling; disabling just drops focusability.
            if (editable) {
                requestFocus()
            }
        }
    }

    override fun showCancelBtn(showCancel: Boolean) {
        mTvCancel.visibility = ifElse(showCancel, View.VISIBLE, View.GONE)
    }

    override fun layout(): Int {
        return R.layout.viewholder_global_cashier_pix_bank_search
    }

    /**
     * Each call adds another watcher without removing earlier ones; a null block still toggles the
     * clear icon.
     */
    override fun inputListener(watchBlock: ((String?) -> Unit)?) {
        with(mEtSearch) {
            this.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int, before: Int,
                    count: Int
                ) {
                    watchBlock?.invoke(s?.toString())
                    // INVISIBLE keeps the icon's space in the layout, whereas the cancel label
                    // uses GONE.
                    mIvClear.visibility = this@GlobalCashierSearchViewHolder.ifElse(
                        s.isNullOrEmpty().not(), View.VISIBLE, View.INVISIBLE
                    )
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })
        }
    }

    /**
     * The root and the field both invoke the same block, so a tap on either is reported once.
     */
    override fun searchViewClick(clickBlock: () -> Unit) {
        mRootView.click {
            clickBlock()
        }
        mEtSearch.click {
            clickBlock()
        }
    }

    override fun cancelClick(clickBlock: () -> Unit) {
        mTvCancel.click {
            clickBlock()
        }
    }
}
