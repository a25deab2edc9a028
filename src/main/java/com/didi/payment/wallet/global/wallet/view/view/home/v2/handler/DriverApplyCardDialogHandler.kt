/*
 * Turns a router request that carries a serialized pop-up payload into a bottom drawer dialog that
 * shows two card options side by side and enables its main button only after one is picked. handle
 * reads the payload and keeps it in the data field for tracking. It then builds and shows the
 * dialog, but only when the context is an Activity. assembleDialog sorts the card list into the
 * two columns, builds the drawer content with an inserted row view, and wires the close and button
 * clicks to dismiss the stored dialog. Every click reports a position through trackCK: 0 for
 * close, 1 for virtual, 2 for physical and 3 for the button.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v2.handler

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.drouter.api.DRouter
import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.didi.drouter.router.RouterHelper
import com.didi.payment.base.tracker.FinOmegaSDK
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.kycservice.utils.click
import com.didi.payment.wallet.global.model.resp.WalletPopUpWindowResp
import com.didi.payment.wallet_ui.dialog.WalletDialog
import com.didi.payment.wallet_ui.dialog.WalletDrawerContent
import com.didiglobal.driver.au.R

class DriverApplyCardDialogHandler : IRouterHandler {

    /**
     * Set at the end of assembleDialog and read by the close and button listeners. Those listeners
     * only fire after the dialog is shown, so the field is filled by then.
     */
    var dialog: WalletDialog? = null

    /**
     * Overwritten on every handle call, with null when the payload is missing or of another type,
     * so trackCK reports the type of the latest request.
     */
    var data: WalletPopUpWindowResp.Data? = null

    override fun handle(request: Request, result: Result) {
        val context = request.context
        val data = request.getSerializable("dialog") as? WalletPopUpWindowResp.Data
        this.data = data
        // When the payload or Activity check fails, nothing is shown and the request is not
        // released.
        if (data != null && context != null && context is Activity) {
            val dialog = assembleDialog(context, data)
            dialog?.show()
            RouterHelper.release(request)
        }

    }

    /**
     * Builds the drawer but does not show it. It returns the dialog and also stores it in the
     * dialog field that the listeners depend on.
     */
    private fun assembleDialog(context: Context, data: WalletPopUpWindowResp.Data): WalletDialog {
        var physicalCardInfo: WalletPopUpWindowResp.DriverCardInfo? = null
        var virtualCardInfo: WalletPopUpWindowResp.DriverCardInfo? = null
        var selectedItem: WalletPopUpWindowResp.DriverCardInfo? = null
        var btnEnableChanged: ((Boolean) -> Unit)? = null

        // Any cardType other than "VIRTUAL" counts as physical. With two entries of one kind the
        // last one wins, and a missing kind leaves that column with empty icon and texts.
        data.extraInfo?.driverCardList?.forEach {
            if ("VIRTUAL" == it.cardType) {
                virtualCardInfo = it
            } else {
                physicalCardInfo = it
            }
        }

        val builder = WalletDrawerContent.Builder().apply {
            setTitle(data.title)
            setContent(data.subTitle)
            setTopImageUrl(data.pictureUrl)
            setInsertViewBuilder { viewContext ->
                val layoutRoot = LinearLayout(viewContext).apply {
                    orientation = LinearLayout.HORIZONTAL
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    setPadding(UIUtil.dp2px(16f), UIUtil.dp2px(16f), UIUtil.dp2px(16f), 0)
                }
                // physicalCard
                val physicalCardLayout = LayoutInflater.from(viewContext).inflate(R.layout.item_driver_apply_card_view, null) as? LinearLayout
                // virtualCard
                val virtualCardLayout = LayoutInflater.from(viewContext).inflate(R.layout.item_driver_apply_card_view, null) as? LinearLayout

                GlideUtils.with2load2into(context, physicalCardInfo?.icon, physicalCardLayout?.findViewById<ImageView>(R.id.view_icon))
                physicalCardLayout?.findViewById<TextView>(R.id.view_title)?.text = physicalCardInfo?.title
                physicalCardLayout?.findViewById<TextView>(R.id.view_subtitle)?.text = physicalCardInfo?.subTitle
                // Tapping one card clears the other, so at most one is selected, and selectedItem
                // follows the last tap.
                physicalCardLayout?.click {
                    if (virtualCardLayout?.isSelected == true) {
                        virtualCardLayout?.isSelected = false
                    }
                    physicalCardLayout.isSelected = true
                    // btnEnableChanged is only assigned after the content is built. Taps happen
                    // later than that, so this call reaches the button.
                    btnEnableChanged?.invoke(true)
                    selectedItem = physicalCardInfo
                    trackCK(2)
                }

                GlideUtils.with2load2into(context, virtualCardInfo?.icon, virtualCardLayout?.findViewById<ImageView>(R.id.view_icon))
                virtualCardLayout?.findViewById<TextView>(R.id.view_title)?.text = virtualCardInfo?.title
                virtualCardLayout?.findViewById<TextView>(R.id.view_subtitle)?.text = virtualCardInfo?.subTitle
                virtualCardLayout?.click {
                    if (physicalCardLayout?.isSelected == true) {
                        physicalCardLayout?.isSelected = false
                    }
                    virtualCardLayout.isSelected = true
                    btnEnableChanged?.invoke(true)
                    selectedItem = virtualCardInfo
                    trackCK(1)
                }

                // Zero width with weight 1 splits the row evenly between the two cards, with a
                // fixed 12dp spacer between them.
                val param = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                layoutRoot.addView(physicalCardLayout, param)
                val view = View(viewContext).apply {
                    layoutParams = ViewGroup.LayoutParams(UIUtil.dp2px(12f), ViewGroup.LayoutParams.MATCH_PARENT)
                }
                layoutRoot.addView(view)
                layoutRoot.addView(virtualCardLayout, param)
                layoutRoot
            }
            setShowClose(true)
            setCloseClickListener {
                dialog?.dismiss()
                trackCK(0)
            }
            setFirstBtnText(data.buttonText)
            setFirstClickListener {
                // If no card was picked or the chosen card has no linkUrl, the button only
                // dismisses and tracks.
                selectedItem?.linkUrl?.let {
                    DRouter.build(it).start(context)
                }
                dialog?.dismiss()
                trackCK(3)
            }
        }

        val contentView = builder.build(context).apply {
            mTvTitle.setPadding(UIUtil.dp2px(16f), UIUtil.dp2px(30f), UIUtil.dp2px(16f), 0)
            (mTvContent.layoutParams as LinearLayout.LayoutParams).apply{
                leftMargin = UIUtil.dp2px(16f)
                rightMargin = UIUtil.dp2px(16f)
            }.also { mTvContent.layoutParams = it }
            mTvContent.setTextColor(Color.parseColor("#666666"))
            // The button starts disabled and is enabled by the first card tap through
            // btnEnableChanged.
            mTvBtnVerticalFirst.isEnabled = false
        }

        // Assigned here because it needs contentView, which exists only after build. The card
        // click lambdas capture the variable, not its value, so they see this assignment.
        btnEnableChanged = {
            contentView.mTvBtnVerticalFirst.isEnabled = it
        }

        val dialog = WalletDialog.createDrawer(context)
        dialog.setContentView(contentView)

        this.dialog = dialog
        return dialog
    }

    /**
     * Sends one click event carrying the stored pop-up type, null if no payload, and the given
     * position as strings.
     */
    fun trackCK(position: Int) {
        val params = mutableMapOf<String, Any?>()
        params["type"] = data?.type?.toString()
        params["position"] = position.toString()
        FinOmegaSDK.trackEvent("fin_common_popup_ck", params)
    }
}
