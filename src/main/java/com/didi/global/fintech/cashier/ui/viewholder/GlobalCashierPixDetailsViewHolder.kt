/*
 * Fills a Pix details screen with a bank logo and name, a title and value, detail lines, term text
 * and a pay button. initView binds the lateinit views and must run before the other methods. Each
 * detail line and each term entry becomes its own child holder under its container. The term
 * listener is read from a field only when a colored term is clicked, so setOnTermClick may come
 * before or after updateTerm.
 */
package com.didi.global.fintech.cashier.ui.viewholder

import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.didi.global.fintech.cashier.ui.IGlobalCashierPixDetailsViewHolder
import com.didi.global.fintech.cashier.ui.kts.click
import com.didi.global.fintech.cashier.ui.kts.content
import com.didi.global.fintech.cashier.ui.kts.dp2px
import com.didi.global.fintech.cashier.ui.kts.loadWithDefault
import com.didi.payment.commonsdk.view.RoundedImageView
import com.didiglobal.driver.au.R

class GlobalCashierPixDetailsViewHolder(context: Context, parent: ViewGroup) :
    GlobalCashierBaseViewHolder(context, parent), IGlobalCashierPixDetailsViewHolder {
    private lateinit var mLogo: ImageView
    private lateinit var mTitle: TextView
    private lateinit var mInfo: TextView
    private lateinit var mDetails: TextView
    private lateinit var mItemContainer: ViewGroup
    private lateinit var mTermContainer: ViewGroup
    private lateinit var mBtn: Button
    private var mTermClickListener: ((String?) -> Unit)? = null

    override fun initView() {
        super.initView()
        mLogo = getView(R.id.iv_item_logo) as ImageView
        mTitle = getView(R.id.tv_item_title) as TextView
        mInfo = getView(R.id.tv_item_info) as TextView
        mDetails = getView(R.id.tv_item_details) as TextView
        mItemContainer = getView(R.id.tv_item_container) as ViewGroup
        mTermContainer = getView(R.id.ll_term_container) as ViewGroup
        mBtn = getView(R.id.btn_pay) as Button
        // Only a RoundedImageView gets the 17 dp corner radius; other image views are left
        // unchanged.
        if (mLogo is RoundedImageView) {
            (mLogo as RoundedImageView).setRectRedius(dp2px(context, 17f))
        }
    }

    override fun setOnTermClick(listener: ((String?) -> Unit)?) {
        mTermClickListener = listener
    }

    /**
     * The listener is bound onto the button immediately, so initView must already have run.
     */
    override fun setOnBtnClick(listener: (() -> Unit)?) {
        mBtn.click {
            listener?.invoke()
        }
    }

    override fun updateBankInfo(data: PixBankData?) {
        mTitle.content(data?.orgName)
        mLogo.loadWithDefault(data?.orgLogo, R.drawable.global_cashier_icon_bank)
    }

    override fun updateTerm(infos: List<BankLinkItem?>?) {
        infos?.forEach {
            // Type 1 adds a gray, text-only term and type 2 a colored term whose click passes a
            // url to mTermClickListener; null entries and any other type add nothing.
            when (it?.type) {
                1 -> {
                    GlobalCashierPixTermGrayViewHolder(context, mTermContainer)
                        .updateText(it.text)
                }
                2 -> {
                    GlobalCashierPixTermColorViewHolder(context, mTermContainer)
                        .updateText(it.text).listener {
                            mTermClickListener?.invoke(it.url)
                        }
                }
                else -> {
                }
            }
        }
    }

    override fun updateDetail(title: String?, value: String?, list: MutableList<String?>?) {
        mInfo.content(title)
        mDetails.content(value)
        // A null list adds no lines; each string, null included, gets its own details-item holder
        // under mItemContainer.
        list?.forEach {
            GlobalCashierPixDetailsItemViewHolder(context, mItemContainer)
                .updateText(it)
        }
    }

    override fun updateBtn(text: String?) {
        // The button is enabled here even when its text is null.
        mBtn.isEnabled = true
        return mBtn.content(text)
    }

    override fun layout(): Int {
        return R.layout.viewholder_global_cashier_pix_details
    }

    companion object {
        fun newInstance(context: Context, parent: ViewGroup): GlobalCashierPixDetailsViewHolder {
            return GlobalCashierPixDetailsViewHolder(context, parent)
        }
    }
}
