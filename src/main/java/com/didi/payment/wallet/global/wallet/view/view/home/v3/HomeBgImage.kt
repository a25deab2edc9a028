/*
 * Shows the wallet home background image, picking either a generated freeze drawable or a static
 * region image from the account's freeze status. setData reads the status; in the freeze case it
 * waits for the status bar height before sizing the view to the drawable.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.base.utils.WalletCommonParamsUtil
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.freeze.FreezeBgDrawable
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.Account
import com.didi.payment.wallet_ui.configStatusBarHeight
import com.didiglobal.driver.au.R

class HomeBgImage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun setData(account: Account?) {
        // A missing account or freeze info counts as status 0. Statuses 0 and 3 take the static
        // branch, and any other value takes the freeze branch.
        if (account?.freezeInfo?.freezeStatus ?: 0 != 0 &&
            account?.freezeInfo?.freezeStatus ?: 0 != 3
        ) {
            this.configStatusBarHeight {
                // The drawable's height is the status bar height plus 75 dp, and the view height
                // is set to match it.
                val bringBackgroundDrawable = FreezeBgDrawable(it + UIUtil.dp2px(75f))

                layoutParams = layoutParams.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = bringBackgroundDrawable.height
                }

                this.setImageDrawable(bringBackgroundDrawable)
            }
        } else {

            layoutParams = layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            if (WalletCommonParamsUtil.isBrazilClient()) {
                setImageResource(R.drawable.wallet_icon_home_bg_brazil)
            } else {
                setImageResource(R.drawable.wallet_icon_home_bg_global)
            }

        }
    }

}
