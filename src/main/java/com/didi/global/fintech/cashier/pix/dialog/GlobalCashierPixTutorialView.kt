/*
 * Full-screen Pix tutorial dialog. showInstance builds it with an optional listener and shows it
 * through the activity's support fragment manager. The back icon reports 1 and the known button
 * reports 2, each then dismissing. onCreateDialog applies the full-screen theme and onStart
 * stretches the window to match the parent both ways.
 */
package com.didi.global.fintech.cashier.pix.dialog

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierBaseAlertDialog
import com.didi.global.fintech.cashier.ui.kts.click
import com.didiglobal.driver.au.R

class GlobalCashierPixTutorialView(val listener : ((result:Int)->Unit)? = null) : GlobalCashierBaseAlertDialog() {

    companion object {
        /**
         * The fragment tag is the class's simple name.
         */
        fun showInstance(activity: FragmentActivity, listener : ((result:Int)->Unit)?) {
            val view = GlobalCashierPixTutorialView(listener)
            val fragmentManager = activity.supportFragmentManager
            view.show(fragmentManager, GlobalCashierPixTutorialView::class.java.simpleName)
        }
    }

    /**
     * Set in initView; reading them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var btnKnown : View
    lateinit var btnBack : View



    override fun initView(view: View) {

        btnKnown = view.findViewById(R.id.btn_known)
        btnBack = view.findViewById(R.id.iv_back)
        // The listener runs before dismissal; with a null listener the click only dismisses.
        // Allowing state loss lets it dismiss after state is saved.
        btnBack.click {
            listener?.invoke(1)
            dismissAllowingStateLoss()
        }

        btnKnown.click {
            listener?.invoke(2)
            dismissAllowingStateLoss()
        }
    }

    override fun initData() {

    }


    override fun layout(): Int {
        return R.layout.global_cashier_turto_view
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        return Dialog(requireContext(), getThemeRes())
    }

    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        // Called after super.onStart so the window exists and the size overrides the theme.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun getThemeRes(): Int {
        return R.style.full_screen_dialog
    }

}
