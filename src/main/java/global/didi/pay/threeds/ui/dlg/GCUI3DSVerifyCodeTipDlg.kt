/*
 * Shows a bottom-drawer tip whose title, body and button text come from setData, which must be
 * called before the view is built because initView copies those fields into the widgets. Closing
 * with the icon only dismisses. The confirm button also opens the phone dialer when a bank contact
 * number was given. Each path runs onDismissListener and sends a click event whose "button_name"
 * is "0" or "1" and whose "times" is the elapsed milliseconds since construction. A show event is
 * sent from initData.
 */
package global.didi.pay.threeds.ui.dlg

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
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
class GCUI3DSVerifyCodeTipDlg(theme: ThemeEnum) : GCUIBaseDrawerDlg(theme) {

    private var ivClose: ImageView? = null
    private var tvTitle: TextView? = null
    private var tvContent: TextView? = null
    private var btnConfirm: Button? = null

    private var title: String? = null
    private var content: String? = null
    private var bankContact: String? = null
    private var buttonText: String? = null

    /**
     * Captured once when the dialog object is created, so trackCK reports milliseconds from
     * construction, not from when the view appeared.
     */
    val times = System.currentTimeMillis()

    var onDismissListener: Runnable? = null

    constructor() : this(ThemeEnum.THEME_99)

    override fun layout(): Int {
        return R.layout.g_c_ui_dlg_3ds_verify_code_tip
    }

    override fun initView(view: View) {
        ivClose = view.findViewById(R.id.drawer_close_btn)
        tvTitle = view.findViewById(R.id.drawer_title)
        tvContent = view.findViewById(R.id.drawer_content)
        btnConfirm = view.findViewById(R.id.drawer_btn)

        // Null values become empty text, so a missing title, content or button label leaves the
        // widget blank.
        tvTitle?.text = title ?: ""
        tvContent?.text = content ?: ""
        btnConfirm?.text = buttonText ?: ""

        // Close path: dismiss first, then notify the listener, then report "0" because no call was
        // placed.
        ivClose?.setOnClickListener(object : DoubleCheckOnClickListener() {
            override fun doClick(v: View?) {
                dismissAllowingStateLoss()
                onDismissListener?.run()
                trackCK("0")
            }
        })
        btnConfirm?.setOnClickListener(object : DoubleCheckOnClickListener() {
            override fun doClick(v: View?) {
                // Unlike the close path, the listener runs before any dial or dismiss step here.
                onDismissListener?.run()
                // A null or empty bankContact skips dialing and reports "0". For example, a value
                // of 12345 opens the dialer with "tel:12345" and reports "1".
                val open = if (!TextUtils.isEmpty(bankContact)) {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$bankContact"))
                    // The dial action only opens the dialer with the number filled in; it does not
                    // place the call itself.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    "1"
                } else {
                    "0"
                }
                // Dismissal uses the state-loss variant, so it does not throw if the host state
                // has already been saved.
                dismissAllowingStateLoss()
                trackCK(open)
            }
        })
    }

    override fun initData() {
        trackSW()
    }

    /**
     * call this method to setup data
     */
    @JvmOverloads
    fun setData(title: String?, content: String?, buttonText: String?, bankContact: String? = null) {
        this.title = title
        this.content = content
        this.bankContact = bankContact
        this.buttonText = buttonText
    }

    fun show(manager: FragmentManager) {
        super.show(manager, "3ds_code_tip")
    }

    private fun trackSW() {
        val map = mutableMapOf<String, Any>()
        map["pub_biz_line"] = "fin"
        map["pub_subbiz"] = "payment"
        ThreeDSUT.track("fin_3ds_popup_sw", map)
    }

    private fun trackCK(open: String) {
        val map = mutableMapOf<String, Any>()
        map["times"] = System.currentTimeMillis() - times
        map["button_name"] = open
        map["pub_biz_line"] = "fin"
        map["pub_subbiz"] = "payment"
        ThreeDSUT.track("fin_3ds_popup_ck", map)
    }

}
