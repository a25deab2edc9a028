/*
 * Renders one Pix bank cell in the grid: a rounded logo, a title and a click target on the whole
 * cell. Cells for the shared HOLDER item stay invisible but keep their space, so the grid can be
 * padded out.
 */
package com.didi.global.fintech.cashier.ui.viewholder.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.global.fintech.cashier.base.ktx.ifElse
import com.didi.global.fintech.cashier.ui.kts.click
import com.didi.global.fintech.cashier.ui.kts.dp2px
import com.didi.global.fintech.cashier.ui.kts.loadWithDefault
import com.didi.global.fintech.cashier.ui.viewholder.PixBankData
import com.didi.payment.commonsdk.view.RoundedImageView
import com.didiglobal.driver.au.R

class PixBankGridItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private var mRootView: View = view
    private var mTitle: TextView = view.findViewById(R.id.tv_item_title)
    private var mLogo: RoundedImageView = mRootView.findViewById(R.id.iv_item_logo)

    init {
        // Sets the logo's corner radius to 20 dp converted to pixels, once per holder rather than
        // on every bind.
        mLogo.setRectRedius(view.dp2px(20f))
    }

    fun bind(data: PixBankData, listener: ((PixBankData) -> Unit)?) {
        // HOLDER is matched by reference (===), so only that exact object hides the cell.
        // INVISIBLE, unlike GONE, keeps its slot in the grid layout.
        mRootView.visibility = ifElse(data === PixBankData.HOLDER, View.INVISIBLE, View.VISIBLE)
        mTitle.text = data.orgName
        // Shows the bank icon drawable as the default when orgLogo gives no image.
        mLogo.loadWithDefault(data.orgLogo, R.drawable.global_cashier_icon_bank)
        // Re-registered on each bind, so a recycled holder reports the item it now shows. A null
        // listener makes the tap do nothing.
        mRootView.click { listener?.invoke(data) }
    }

    companion object {
        /**
         * Inflates without attaching to the parent, because RecyclerView adds the view itself.
         */
        fun newInstance(parent: ViewGroup): PixBankGridItemViewHolder {
            return PixBankGridItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.viewholder_pix_bank_grid_item, parent, false
                )
            )
        }
    }

}
