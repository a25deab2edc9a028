/*
 * Builds the dialog's views in code, a loading view above the code view, and redraws both from one
 * GlobalCashierPixState on every updateState call. Its arguments come only through newInstance;
 * onCreate reads back the action, and the Pix code is read from that action on demand. Neither
 * back nor outside taps close it, so finish is its only way out.
 */
package com.didi.global.fintech.cashier.pix

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.didi.global.fintech.cashier.base.ut.CashierUT
import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.didi.global.fintech.cashier.pix.contract.GlobalCashierPixState
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixController
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixView
import com.didi.global.fintech.cashier.pix.view.GlobalCashierPixCodeView
import com.didi.global.fintech.cashier.pix.view.GlobalCashierPixLoadingView
import com.didi.global.fintech.cashier.user.model.CashierParam

/**
 * The Pix code of a pix_code action, in a dialog over the cashier: the user copies the code to pay
 * it in the bank's app (the dialog then waits for the pay, Loading), or cancels. Whoever learns the
 * pay's status moves it on through updateState; Timeout offers "I have paid" to wait again.
 */
class GlobalCashierPixDialog : DialogFragment(), IGlobalCashierPixController {

    /**
     * Keys of the arguments Bundle written by newInstance.
     */
    companion object {
        private const val ARGS_TYPE = "args_type"
        private const val ARGS_ACTION = "args_action"
        private const val ARGS_PARAM = "args_param"
        private const val ARGS_ORDER_FROM = "args_order_from"

        @JvmStatic
        fun newInstance(type: IGlobalCashierPixView.Type, action: CashierAction?, param: CashierParam?, orderFrom: String?): GlobalCashierPixDialog =
            GlobalCashierPixDialog().apply {
                // Arguments in a Bundle come back when the fragment is recreated, which
                // constructor values would not.
                arguments = Bundle().apply {
                    putSerializable(ARGS_TYPE, type)
                    putSerializable(ARGS_ACTION, action)
                    putSerializable(ARGS_PARAM, param)
                    putString(ARGS_ORDER_FROM, orderFrom)
                }
            }
    }

    private var mAction: CashierAction? = null
    private var mCodeView: GlobalCashierPixCodeView? = null
    private var mLoadingView: GlobalCashierPixLoadingView? = null
    /**
     * Starts at Normal, which shows the code; changed only through updateState.
     */
    private var mState: GlobalCashierPixState = GlobalCashierPixState.Normal

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when no action was passed, and then getPixCode returns null.
        mAction = arguments?.getSerializable(ARGS_ACTION) as CashierAction?
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // Added first, so it sits above the code view in the vertical column.
        mLoadingView = GlobalCashierPixLoadingView(context).also { root.addView(it) }
        mCodeView = GlobalCashierPixCodeView(context).also { root.addView(it) }
        // Null when the action carries no code.
        mCodeView?.updatePixCode(pixCode)
        // Confirm copies the code, then moves to Loading to wait for the pay.
        mCodeView?.setOnConfirmClickListener {
            copyCode(context)
            updateState(GlobalCashierPixState.Loading)
        }
        // Paid goes back to Loading without copying the code again.
        mCodeView?.setOnPaidClickListener { updateState(GlobalCashierPixState.Loading) }
        mCodeView?.setOnCancelClickListener { finish() }
        // Draws the new views from mState, which updateState may already have changed before the
        // views existed.
        applyState()
        return root
    }

    private fun copyCode(context: Context) {
        // Tracked before the copy, so the click counts even if the clipboard refuses it.
        CashierUT.trackEvent("fin_pix_copy_code_home_ck", mapOf("button_name" to 1))
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A SecurityException is swallowed, and the state still moves to Loading.
        try {
            clipboard.setPrimaryClip(ClipData.newPlainText("Label", pixCode))
        } catch (exception: SecurityException) {
        }
    }

    /**
     * Before onCreateView the views are null, so only mState changes and onCreateView shows it
     * later.
     */
    override fun updateState(state: GlobalCashierPixState) {
        mState = state
        applyState()
    }

    private fun applyState() {
        mCodeView?.updateState(mState)
        mLoadingView?.updateState(mState)
    }

    /**
     * Allows state loss, so the dialog can close even after the host has saved its state.
     */
    override fun finish() {
        dismissAllowingStateLoss()
    }

    /**
     * Read afresh from the action on each call.
     */
    override fun getPixCode(): String? = mAction?.pixCode()
}
