/*
 * A DialogFragment that gets its popup data through the constructor's resp rather than from
 * fragment arguments. onCreateView sets up the dialog window and inflates the layout, then
 * onViewCreated loads resp's picture and wires the two taps. With resp null, the picture URL and
 * the link passed on are both null.
 */
package com.didi.payment.wallet.global.prepaidcard

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.didi.drouter.api.DRouter
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.wallet.global.model.resp.WalletPopUpWindowResp
import com.didiglobal.driver.au.R

/**
 * The wallet home's popup that invites the user to apply for the prepaid card (popup type 4): the
 * popup's picture opens the application's link, the close button closes it.
 */
class PrepaidApplyDialog(var resp: WalletPopUpWindowResp.Data? = null) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // dialog is null when the fragment is not shown as a dialog, and then the window setup is
        // skipped.
        dialog?.let {
            it.setCanceledOnTouchOutside(false)
            // Window features must be requested before the dialog gets its content, and the layout
            // returned below becomes that content.
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return inflater.inflate(R.layout.dialog_wallet_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val ivContent = view.findViewById<ImageView>(R.id.iv_content)
        GlideUtils.with2load2into(context, resp?.pictureUrl, ivContent)
        ivContent.setOnClickListener {
            dismiss()
            DRouter.build(resp?.linkUrl).start(context)
        }
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
    }
}
