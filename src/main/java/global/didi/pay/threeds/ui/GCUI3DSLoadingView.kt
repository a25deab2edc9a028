/*
 * A centered dialog fragment that plays a looping frame animation while 3DS work is in progress.
 * The layout is inflated, initView finds the image, initData starts its animation, and onStart
 * fixes the window's height. A flag set on show and cleared on dismiss or destroy keeps repeated
 * show calls from adding the fragment twice.
 */
package global.didi.pay.threeds.ui

import android.graphics.drawable.AnimationDrawable
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.didiglobal.driver.au.R
import global.didi.pay.threeds.ui.base.GCUIBaseAlertDialog
import global.didi.pay.threeds.ui.utils.CashierUIUtils
import global.didi.pay.threeds.ui.utils.UiThreadHandler

class GCUI3DSLoadingView : GCUIBaseAlertDialog() {

    private lateinit var loadingImage: ImageView

    /**
     * True from the first show call until dismiss, dismissAllowingStateLoss or onDestroy; while it
     * is true, show and showDuration return without doing anything.
     */
    private var isShowFragment = false


    companion object {
        fun newInstance(): GCUI3DSLoadingView = GCUI3DSLoadingView()
    }

    override fun initView(view: View) {
        loadingImage = view.findViewById(R.id.cashier_3ds_loading_view_iv_loading)
    }

    override fun initData() {
        loadingImage.setImageResource(R.drawable.g_c_ui_3ds_loading_anim)
        // The cast throws ClassCastException unless the drawable resource inflates to an
        // AnimationDrawable.
        val animationDrawable = loadingImage.drawable as AnimationDrawable
        animationDrawable.start()
    }

    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        val width: Int = ViewGroup.LayoutParams.WRAP_CONTENT
        // The height is 115dp converted to pixels when a context is attached; otherwise the window
        // wraps its content, as the width always does.
        val height: Int = if (context != null) {
            CashierUIUtils.dp2px(requireContext(), 115f)
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
        dialog?.window?.setLayout(width, height)
    }

    override fun layout(): Int {
        return R.layout.g_c_ui_3ds_loading_view
    }

    fun show(manager: FragmentManager) {
        show(manager, "3ds_loading")
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (isShowFragment) {
            return
        }
        isShowFragment = true
        super.show(manager, tag)
    }

    // Shows the loading dialog and dismisses it automatically after the given delay
    fun showDuration(timeDuration: Long, manager: FragmentManager, tag: String?) {
        if (isShowFragment) {
            return
        }
        isShowFragment = true
        // Posted before the fragment is added, so the timer starts at the show request; the
        // state-loss variant avoids an exception if state was saved before the delay ends.
        UiThreadHandler.postDelayed(Runnable {
            dismissAllowingStateLoss()
        }, timeDuration)
        super.show(manager, tag)
    }

    override fun dismiss() {
        // Clearing the flag lets this same instance be shown again.
        isShowFragment = false
        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        isShowFragment = false
        super.dismissAllowingStateLoss()
    }

    override fun onDestroy() {
        isShowFragment = false
        super.onDestroy()
    }

    override fun getTheme(): Int {
        return R.style.g_c_ui_center_dialog
    }
}
