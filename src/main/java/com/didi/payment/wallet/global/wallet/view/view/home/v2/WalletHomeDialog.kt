/*
 * Shows a single pop-up image from a WalletPopUpWindowResp.Data as a dialog fragment. The picture
 * loads from pictureUrl, tapping it routes to linkUrl, and the close button dismisses the dialog.
 * Each tap sends a click event to WalletHomeTrackerManager, and an exposure event is sent once the
 * view is built.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v2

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
import com.didi.payment.wallet.global.wallet.view.view.home.v2.tool.WalletHomeTrackerManager
import com.didiglobal.driver.au.R

/**
 * resp may be null, and every read below uses a safe call, passing null on to the image loader,
 * router and tracker.
 */
class WalletHomeDialog(var resp: WalletPopUpWindowResp.Data? = null) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so it is in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.WalletHomeDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The window changes apply only when a dialog exists. Outside taps do not cancel it, so
        // the user must tap the image or the close button.
        val dialog = dialog
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false)
            // A window feature must be requested before the window's content is set, which is why
            // it is done here, before the layout is returned.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.attributes?.windowAnimations = R.style.common_dialog_anim_style
        }
        return inflater.inflate(R.layout.dialog_wallet_home, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val ivContent = view.findViewById<ImageView>(R.id.iv_content)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        GlideUtils.with2load2into(context, resp?.pictureUrl, ivContent)

        // Tapping the image routes to linkUrl but leaves the dialog open; only the close button
        // calls dismiss.
        ivContent.setOnClickListener {
            DRouter.build(resp?.linkUrl).start(context)
            WalletHomeTrackerManager.trackWalletHomeDialogClick("", "popup")
        }

        ivClose.setOnClickListener {
            dismiss()
            WalletHomeTrackerManager.trackWalletHomeDialogClick("", "close")
        }

        // 弹窗展示
        WalletHomeTrackerManager.trackWalletHomeDialogSW(resp?.linkUrl)

    }

}
