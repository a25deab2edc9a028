/*
 * Builds the body of a cash-confirmation popup. createView inflates the layout, fills in the
 * amount, optional currency symbol and title, wires the close button and logs a show event, while
 * createButtonGroup supplies the single confirm button. Close and confirm each log their own event
 * with the same omegaParams map that the show event uses.
 */
package com.didi.gsui.orderflow.tripendv2.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.didi.gsui.orderflow.tripendv2.callback.CashBackCallback
import com.didi.gsui.orderflow.tripendv2.viewmodel.TripEndViewModel
import com.didiglobal.driver.au.R
import com.didiglobal.kotlinext.hide
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter
import com.didiglobal.ui.widget.GlobalButtonGroup

class CashConfirmView(
        private val viewModel: TripEndViewModel,
        private val moneyText: String?,
        private val symbolText: String?,
        private val titleText: String,
        private val btnText: String,
        private val callback: CashBackCallback,
        private val omegaParams: HashMap<String, Any>
) : BasePopupContent() {
    /**
     * Publicly readable but assigned only in createView, so it stays null until the view is
     * inflated; the layout listener reaches the amount text through it.
     */
    var moneyView: TextView? = null
        private set
    private var titleView: TextView? = null
    private var closeBtn: View? = null
    private var symbolView: TextView? = null

    override fun createView(context: Context): View {
        val rootView = View.inflate(context, R.layout.dialog_cash_confirm_view, null)
        moneyView = rootView.findViewById(R.id.money_view)
        titleView = rootView.findViewById(R.id.title_view)
        closeBtn = rootView.findViewById(R.id.close_btn)
        symbolView = rootView.findViewById(R.id.symbol_view)

        moneyView?.text = moneyText
        symbolView?.text = symbolText
        // TextUtils.isEmpty treats both null and "" as empty, so the symbol view is hidden in
        // either case after its text has been assigned.
        if (TextUtils.isEmpty(symbolText)) {
            symbolView?.hide()
        }

        // The listener is given this popup rather than the TextView so that it reads moneyView at
        // callback time.
        moneyView?.viewTreeObserver?.addOnGlobalLayoutListener(GlobalLayoutListener(this))
        closeBtn?.setOnClickListener { onCloseClicked(this, it) }
        titleView?.text = titleText

        OmegaSDKAdapter.trackEvent("ibt_gd_cashpage_popup_sw", omegaParams)

        return rootView
    }

    // Requests one extra layout of the amount text on the first pass, then unregisters itself.
    class GlobalLayoutListener(private val owner: CashConfirmView) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Stays false after the first callback, so requestLayout runs at most once even if a later
         * callback arrives.
         */
        private var first = true

        override fun onGlobalLayout() {
            if (first) {
                first = false
                owner.moneyView?.requestLayout()
            }
            // Removal is skipped when the observer is no longer alive, because Android throws on a
            // dead observer.
            if (owner.moneyView?.viewTreeObserver?.isAlive == true) {
                owner.moneyView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        }
    }

    override fun createButtonGroup(context: Context): GlobalButtonGroup {
        val builder = GlobalButtonGroup.GlobalButtonGroupBuilder(context)
        builder.unionStyle = 0
        builder.setButton1Text2(btnText)
        builder.setButton1Listener2(View.OnClickListener { onConfirmClicked(this, it) })
        return builder.build()
    }

    private fun onCloseClicked(owner: CashConfirmView, view: View) {
        owner.callback.onDismiss()
        OmegaSDKAdapter.trackEvent("ibt_gd_cashpage_popup_close_ck", owner.omegaParams)
    }

    /**
     * Confirm does not call callback.onDismiss; it only advances the view model's scene state.
     */
    private fun onConfirmClicked(owner: CashConfirmView, view: View) {
        owner.viewModel.advanceSceneState()
        OmegaSDKAdapter.trackEvent("ibt_gd_cashpage_popup_btn_ck", owner.omegaParams)
    }
}
