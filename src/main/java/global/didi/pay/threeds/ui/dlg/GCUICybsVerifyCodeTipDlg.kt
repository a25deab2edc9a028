/*
 * Shows a bottom-drawer tip with no close icon and an 8-second countdown on its button. The dialog
 * shuts itself when the countdown ends or when the user taps the button. Text comes from setData,
 * which must be called before the view is built. initData sends a show event and starts the timer.
 * onDestroyView stops the timer. Every close goes through onClose, which dismisses the dialog,
 * runs the listener once and sends a click event with the elapsed time since construction.
 */
package global.didi.pay.threeds.ui.dlg

import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.didiglobal.driver.au.R

import global.didi.pay.threeds.ui.base.GCUIBaseDrawerDlg
import global.didi.pay.threeds.ui.theme.ThemeEnum
import global.didi.pay.threeds.ui.utils.DoubleCheckOnClickListener
import global.didi.pay.threeds.ut.ThreeDSUT

/**
 * A dialog to notify that bank has sent verify code and its content
 */
class GCUICybsVerifyCodeTipDlg @JvmOverloads constructor(theme: ThemeEnum, private val showSodaUIStyle: Boolean = false) : GCUIBaseDrawerDlg(theme) {

    private var ivClose: ImageView? = null
    private var tvTitle: TextView? = null
    private var tvContent: TextView? = null
    private var btnConfirm: Button? = null

    private var title: String? = null
    private var content: String? = null
    private var buttonText: String? = null

    /**
     * Set when the object is created, so the "times" value sent by trackCK also counts any time
     * spent before show.
     */
    val times = System.currentTimeMillis()

    var onDismissListener: Runnable? = null

    constructor() : this(ThemeEnum.THEME_99)

    override fun layout(): Int {
        // showSodaUIStyle only picks the layout; the same view ids are looked up in both layouts.
        return if (showSodaUIStyle) R.layout.g_c_ui_dlg_3ds_verify_code_tip_soda else R.layout.g_c_ui_dlg_3ds_verify_code_tip
    }

    override fun initView(view: View) {
        ivClose = view.findViewById(R.id.drawer_close_btn)
        tvTitle = view.findViewById(R.id.drawer_title)
        tvContent = view.findViewById(R.id.drawer_content)
        btnConfirm = view.findViewById(R.id.drawer_btn)

        // INVISIBLE rather than GONE keeps the icon's space in the layout, while the button and
        // the timeout stay the only ways to close.
        ivClose?.visibility = View.INVISIBLE
        tvTitle?.text = title ?: ""
        tvContent?.text = content ?: ""
        // This "(3s)" label is shown until the timer's first tick replaces it with the real
        // remaining seconds.
        btnConfirm?.text = "${buttonText ?: ""}(3s)"
        btnConfirm?.setOnClickListener(object : DoubleCheckOnClickListener() {
            override fun doClick(v: View?) {
                // Cancelling first stops onFinish from calling onClose a second time after a
                // manual tap.
                timer.cancel()
                onClose()
            }
        })
    }

    override fun initData() {
        trackSW()
        timer.start()
    }

    override fun onDestroyView() {
        // The countdown belongs to the shown view; initData starts it again for a new view.
        timer.cancel()
        super.onDestroyView()
    }

    /**
     * Runs 8000 ms in total with a tick every 1000 ms. It is created along with the dialog and
     * reused, so each new view starts it again from 8 seconds.
     */
    private val timer = object : CountDownTimer(8000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates. For example, 7999 ms left shows "(7s)" and 8000 ms shows
            // "(8s)".
            val time = millisUntilFinished / 1000
            Log.i("CashierLog", "CountDownTimer $time")
            val text = buttonText ?: ""
            btnConfirm?.text = "${text}(${time}s)"
        }

        override fun onFinish() {
            // A timeout closes the dialog the same way a tap does, so the listener and the click
            // event still fire.
            onClose()
        }

    }

    private fun onClose() {
        dismissAllowingStateLoss()
        onDismissListener?.run()
        // Clearing the listener means a repeated onClose call does not run it again. The click
        // event is still sent each time.
        onDismissListener = null
        trackCK()
    }

    /**
     * call this method to setup data
     */
    fun setData(title: String?, content: String?, buttonText: String?) {
        this.title = title
        this.content = content
        this.buttonText = buttonText
    }

    fun show(manager: FragmentManager) {
        super.show(manager, "3ds_code_tip")
    }

    private fun trackSW() {
        val map = mutableMapOf<String, Any>()
        map["pub_biz_line"] = "fin"
        map["pub_subbiz"] = "payment"
        ThreeDSUT.track("fin_dlocal_popup_sw", map)
    }

    private fun trackCK() {
        val map = mutableMapOf<String, Any>()
        map["times"] = System.currentTimeMillis() - times
        map["pub_biz_line"] = "fin"
        map["pub_subbiz"] = "payment"
        ThreeDSUT.track("fin_dlocal_popup_ck", map)
    }

}
