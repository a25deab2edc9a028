/*
 * Binds one bank entry of a Pix bank list into a RecyclerView row. newInstance inflates the row
 * layout, and the init block rounds the logo once. bind then fills in the name and logo and
 * forwards taps to a PixBankClickListener, with row taps and logo taps going to separate callbacks
 * that both carry the same PixBankData.
 */
package com.didi.global.fintech.cashier.ui.viewholder.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.didi.global.fintech.cashier.ui.PixBankClickListener
import com.didi.global.fintech.cashier.ui.kts.click
import com.didi.global.fintech.cashier.ui.kts.content
import com.didi.global.fintech.cashier.ui.kts.dp2px
import com.didi.global.fintech.cashier.ui.kts.loadWithDefault
import com.didi.global.fintech.cashier.ui.viewholder.PixBankData
import com.didi.payment.commonsdk.view.RoundedImageView
import com.didiglobal.driver.au.R

class PixBankListItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private var mRootView: View = view
    private var mTitle: TextView = view.findViewById(R.id.tv_item_title)
    private var mLogo: RoundedImageView = view.findViewById(R.id.iv_item_logo)

    companion object {
        fun newInstance(parent: ViewGroup): PixBankListItemViewHolder {
            // Inflates with attachToRoot false so the parent only supplies layout parameters, and
            // RecyclerView attaches the row itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.viewholder_pix_bank_list_item, parent, false)
            return PixBankListItemViewHolder(view)
        }
    }

    init {
        // This is set once per holder rather than in bind, because the corner radius does not
        // depend on the bound data.
        mLogo.setRectRedius(view.dp2px(20f))
    }

    fun bind(data: PixBankData?, listener: PixBankClickListener?) {

        // The lambdas capture this call's data, so a recycled holder reports the item it was bound
        // to last; a null listener makes the taps do nothing.
        mRootView.click {
            listener?.onItemClick(data)
        }

        mLogo.click {
            listener?.onLogoClick(data)
        }

        mTitle.content(data?.orgName)
        // Null data or a null orgLogo is still passed through, with the bank icon drawable given
        // as the default image.
        mLogo.loadWithDefault(data?.orgLogo, R.drawable.global_cashier_icon_bank)
    }
}
