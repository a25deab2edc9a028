/*
 * Shows the Pix copy-code flow as a dialog pinned to the bottom of the screen, with a loading view
 * and a code view stacked in one root. A caller registers paid, cancel and stop callbacks through
 * onClick, shows the dialog, and then drives it with updateState. Each state change is sent to
 * both child views, and finish dismisses the dialog.
 */
package com.didi.global.fintech.cashier.pix

import android.animation.LayoutTransition
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView

import androidx.fragment.app.FragmentManager

import com.didi.global.fintech.cashier.pix.contract.GlobalCashierPixState
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixCopyController
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixDialogView
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixLoadingView
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixView
import com.didi.global.fintech.cashier.pix.view.GlobalCashierPixCodeView2
import com.didi.global.fintech.cashier.pix.view.GlobalCashierPixLoadingView2
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierBaseDialogFragment
import com.didi.global.fintech.cashier.ui.kts.click
import com.didiglobal.driver.au.R

class GlobalCashierPixCopyDialog : GlobalCashierBaseDialogFragment(), IGlobalCashierPixCopyController {

    companion object {
        fun newInstance(): GlobalCashierPixCopyDialog {
            return GlobalCashierPixCopyDialog()
        }
    }

    private var mRootView: ViewGroup? = null
    private lateinit var mPixView: IGlobalCashierPixDialogView
    private lateinit var mPixLoadingView: IGlobalCashierPixLoadingView
    /**
     * Holds the last state applied and stays null until the first update, so the initial Loading
     * set in onViewCreated always passes the change check.
     */
    private var mCurState: GlobalCashierPixState? = null
    private var mClose: ImageView? = null
    /**
     * The paid and cancel callbacks reach the code view only once, in onCreateView, so onClick
     * must be called before the dialog's view is created.
     */
    private var mPaidListener: (() -> Unit)? = null
    private var mCancelListener: (() -> Unit)? = null
    private var mStopListener: (() -> Unit)? = null

    var type: IGlobalCashierPixView.Type? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root must be a ViewGroup so the child views can be added to it, and LayoutTransition
        // animates children as they are added or change visibility.
        mRootView = inflater.inflate(R.layout.dialog_global_cashier_pix_copy, container, false) as? ViewGroup
        mRootView?.layoutTransition = LayoutTransition()
        mClose = mRootView?.findViewById<ImageView>(R.id.iv_close_dialog)
        mPixLoadingView = GlobalCashierPixLoadingView2(requireContext())
        mRootView?.addView(mPixLoadingView.getView())
        mPixView = GlobalCashierPixCodeView2(context)
        mRootView?.addView(mPixView.getView())
        mPaidListener?.let {
            mPixView.setOnPaidClickListener(it)
        }
        mCancelListener?.let {
            mPixView.setOnCancelClickListener(it)
        }
        mClose?.let {
            // The close button stops the flow while loading and cancels it otherwise. Both the
            // state and the listeners are read at click time.
            it.click {
                if (mCurState == GlobalCashierPixState.Loading) {
                    mStopListener?.invoke()
                } else {
                    mCancelListener?.invoke()
                }
            }
        }
        return mRootView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =  super.onCreateDialog(savedInstanceState)
        // Together with isCancelable = false in onViewCreated, neither outside touches nor the
        // back key close the dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.decorView?.setPadding(0, 0, 0, 0)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val windowParams = dialog.window?.attributes
        windowParams?.windowAnimations = R.style.pix_dialog_style_animation
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = false
        // Because the dialog starts in Loading, the close button stops rather than cancels until
        // another state arrives.
        updateState(GlobalCashierPixState.Loading)
    }

    override fun show(manager: FragmentManager) {
        show(manager, GlobalCashierPixCopyDialog::class.java.simpleName)
    }

    override fun updateState(state: GlobalCashierPixState) {
        // Repeated states are ignored, and so are calls made while showsDialog is false. Because
        // mPixView is lateinit, a new state must not arrive before onCreateView.
        if (mCurState != state && showsDialog) {
            mCurState = state
            mPixView.updateState(state)
            mPixLoadingView.updateState(state)
        }
    }

    override fun onClick(paidClick: () -> Unit, cancelClick: () -> Unit, stopClick: () -> Unit) {
        mPaidListener = paidClick
        mCancelListener = cancelClick
        mStopListener = stopClick
    }

    override fun finish() {
        // This still dismisses the dialog after the host has saved its state, where plain dismiss
        // would throw.
        dismissAllowingStateLoss()
    }
}
