/*
 * Fills a Pix confirmation screen with a bank logo and name, confirm rows, term text and a pay
 * button with a tip. initView binds the lateinit views and must run before any other method. Most
 * click listeners are stored in fields and read only when the click happens. The CPF change
 * listener is the exception: it is handed to each row as updateItem builds it, so
 * setOnCpfChangeClick must come before updateItem. The editable row is kept so that updateCpf can
 * change its content later.
 */
package com.didi.global.fintech.cashier.ui.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.didi.global.fintech.cashier.ui.IGlobalCashierPixConfirmViewHolder
import com.didi.global.fintech.cashier.ui.kts.click
import com.didi.global.fintech.cashier.ui.kts.content
import com.didi.global.fintech.cashier.ui.kts.dp2px
import com.didi.global.fintech.cashier.ui.kts.loadWithDefault
import com.didi.payment.commonsdk.view.RoundedImageView
import com.didiglobal.driver.au.R

class GlobalCashierPixConfirmViewHolder(context: Context, parent: ViewGroup) :
    GlobalCashierBaseViewHolder(context, parent), IGlobalCashierPixConfirmViewHolder {

    private lateinit var mLogo: ImageView
    private lateinit var mTitle: TextView
    private lateinit var mDetail: ImageView
    private lateinit var mExplain: TextView
    private lateinit var mBtn: Button
    private lateinit var mItemContainer: ViewGroup
    private lateinit var mTermContainer: ViewGroup
    private lateinit var mTips: TextView
    private var mDetailClickListener: ((PixBankData?) -> Unit)? = null
    private var mChangeClickListener: (() -> Unit)? = null
    private var mTermClickListener: ((String?) -> Unit)? = null
    private var mCpfViewHolder: GlobalCashierPixConfirmItemViewHolder? = null

    override fun initView() {
        super.initView()
        mLogo = getView(R.id.iv_item_logo) as ImageView
        mTitle = getView(R.id.tv_item_title) as TextView
        mDetail = getView(R.id.iv_item_detail) as ImageView
        mExplain = getView(R.id.tv_explain) as TextView
        mItemContainer = getView(R.id.ll_item_container) as ViewGroup
        mTermContainer = getView(R.id.ll_term_container) as ViewGroup
        mTips = getView(R.id.tv_tc_tip) as TextView
        mBtn = getView(R.id.btn_pay) as Button
        // Only a RoundedImageView gets the 17 dp corner radius, converted to pixels for this
        // context; a plain ImageView is left as is.
        if (mLogo is RoundedImageView) {
            (mLogo as RoundedImageView).setRectRedius(dp2px(context, 17f))
        }
    }

    override fun updateBankInfo(data: PixBankData?) {
        mTitle.content(data?.orgName)
        mLogo.loadWithDefault(data?.orgLogo, R.drawable.global_cashier_icon_bank)
        // The detail icon becomes visible once bank data arrives. Its click reads
        // mDetailClickListener at click time, so setOnDetailClick may come before or after this
        // call, and the listener receives this same data, possibly null.
        mDetail.visibility = View.VISIBLE
        mDetail.click {
            mDetailClickListener?.invoke(data)
        }
    }

    override fun setOnCpfChangeClick(listener: (() -> Unit)?) {
        mChangeClickListener = listener
    }

    override fun setOnTermClick(listener: ((String?) -> Unit)?) {
        mTermClickListener = listener
    }

    /**
     * Unlike the other setters, this binds the listener straight onto the button, so initView must
     * already have run.
     */
    override fun setOnBtnClick(listener: (() -> Unit)?) {
        mBtn.click {
            listener?.invoke()
        }
    }

    override fun setOnDetailClick(listener: ((PixBankData?) -> Unit)?) {
        mDetailClickListener = listener
    }

    /**
     * A null list adds nothing. Each entry, null entries included, gets its own item holder, whose
     * change listener is the value mChangeClickListener holds at this moment.
     */
    override fun updateItem(infos: List<ConfirmItem?>?) {
        infos?.forEach {
            GlobalCashierPixConfirmItemViewHolder(context, mItemContainer)
                .updateItem(it)
                .listener(mChangeClickListener)
                .apply {
                    // the editable item is the CPF row, kept for later content updates
                    if (it?.editable == true) {
                        // If several items are editable, the last one is kept.
                        mCpfViewHolder = this
                    }
                }
        }
    }

    override fun updateCpf(cpf: String?) {
        // Does nothing until updateItem has seen an editable item.
        mCpfViewHolder?.updateContent(cpf)
    }

    override fun updateTerm(infos: List<BankLinkItem?>?, explain: String?) {
        mExplain.content(explain)
        infos?.forEach {
            // Type 1 adds a plain gray term and type 2 a colored term that passes a url to the
            // setOnTermClick listener when clicked; null entries and other types are skipped.
            when (it?.type) {
                1 -> {
                    GlobalCashierPixTermGrayViewHolder(context, mTermContainer)
                        .updateText(it.text)
                }
                2 -> {
                    GlobalCashierPixTermColorViewHolder(context, mTermContainer)
                        .updateText(it.text)
                        .listener {
                            mTermClickListener?.invoke(it.url)
                        }
                }
                else -> {
                }
            }
        }
    }

    override fun updateBtn(text: String?, tip: String?) {
        mTips.content(tip)
        mBtn.isEnabled = true
        return mBtn.content(text)
    }

    override fun layout(): Int {
        return R.layout.viewholder_global_cashier_pix_confirm
    }

    companion object {
        fun newInstance(context: Context, parent: ViewGroup): GlobalCashierPixConfirmViewHolder {
            return GlobalCashierPixConfirmViewHolder(context, parent)
        }
    }
}
