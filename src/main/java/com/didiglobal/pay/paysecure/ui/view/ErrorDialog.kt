/*
 * Shows an error dialog built from an ErrorData: a title, an optional message, and a positive and
 * a negative button taken from the data's buttons list. Construction inflates and binds every
 * view, but the dialog only appears once setListener is called, so a listener is always in place
 * before the user can click. A button click sends its link to the SDK token callback when one is
 * registered, otherwise it starts a DRouter route. It then sends the button's analytics event,
 * dismisses the dialog and notifies the listener. A tap on the root view dismisses the dialog and
 * reports a cancel instead.
 */
package com.didiglobal.pay.paysecure.ui.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.didi.drouter.api.DRouter
import com.didiglobal.driver.au.R
import com.didiglobal.pay.paysecure.PaySecureSdk
import com.didiglobal.pay.paysecure.analytics.AnalyticsEvent
import com.didiglobal.pay.paysecure.net.pojo.response.Button
import com.didiglobal.pay.paysecure.net.pojo.response.ErrorData

/**
 * entrancePageId is added as "entrance_page_id" to the show event and to each button-click event.
 */
internal class ErrorDialog(context: Context, private val errorData: ErrorData, private val entrancePageId: Int) : Dialog(context, R.style.CustomDialog) {

    companion object {
        // A finishing or destroyed activity cannot host the dialog
        private fun isFinished(activity: Activity): Boolean {
            return activity.isFinishing || activity.isDestroyed
        }
    }

    private var titleView: TextView? = null
    private var bodyView: TextView? = null

    private var positiveButton: TextView? = null
    private var negativeButton: TextView? = null

    private var rootView: View? = null
    private var listener: DialogListener? = null

    /**
     * Views are bound and filled here, before showDialog can run.
     */
    init {
        setupViews()
    }

    /**
     * Setting the listener is also what displays the dialog.
     */
    fun setListener(listener: DialogListener) {
        this.listener = listener
        showDialog()
    }

    private fun showDialog() {
        // A dialog whose context is a finishing or destroyed activity is skipped silently, with no
        // show event sent.
        if (context is Activity && isFinished(context as Activity)) {
            return
        }
        try {
            super.show()
            // The show event is sent only after super.show returns normally; if show throws, the
            // catch below swallows it and no event is sent.
            if (!TextUtils.isEmpty(errorData.showEvent)) {
                AnalyticsEvent(errorData.showEvent).addParam("entrance_page_id", entrancePageId).send()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Couples touch-outside cancelling to the cancelable flag, so setCancelable(false) also blocks
     * outside taps.
     */
    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
    }

    private fun setupViews() {
        setContentView(R.layout.dialog_pay_secure_error)

        titleView = findViewById(R.id.tv_pay_secure_dialog_title)
        bodyView = findViewById(R.id.tv_pay_secure_dialog_body)

        positiveButton = findViewById(R.id.btn_pay_secure_positive)
        negativeButton = findViewById(R.id.btn_pay_secure_negative)
        rootView = findViewById(R.id.ll_pay_secure_dialog_root)

        // Button drawables and text colours come from the SDK theme, so they follow whatever theme
        // PaySecureSdk currently holds.
        positiveButton?.background = ResourcesCompat.getDrawable(context.resources, PaySecureSdk.instance.get().theme().positiveBackground(), null)
        positiveButton?.setTextColor(ResourcesCompat.getColor(context.resources, PaySecureSdk.instance.get().theme().positiveTextColor(), null))
        negativeButton?.background = ResourcesCompat.getDrawable(context.resources, PaySecureSdk.instance.get().theme().negativeBackground(), null)
        negativeButton?.setTextColor(ResourcesCompat.getColor(context.resources, PaySecureSdk.instance.get().theme().negativeTextColor(), null))

        // setup root click listener
        rootView?.setOnClickListener { view ->
            onCloseClicked(view)
        }

        titleView?.text = errorData.title
        // The body view is made visible only for a non-empty message; a null or empty message
        // leaves the layout's own visibility unchanged.
        if (!TextUtils.isEmpty(errorData.message)) {
            bodyView?.visibility = View.VISIBLE
            bodyView?.text = errorData.message
        }

        // Entries whose type is neither "positive" nor "negative" are ignored. A later entry of
        // the same type overwrites the earlier entry's text and click handler. A null list leaves
        // both buttons as the layout defines them.
        errorData.buttons?.forEach {
            when {
                it.type == "positive" -> {
                    positiveButton?.text = it.text
                    positiveButton?.setOnClickListener { view ->
                        onPositiveClicked(it, view)
                    }
                }
                it.type == "negative" -> {
                    negativeButton?.text = it.text
                    // The negative button is made visible only when a "negative" entry exists.
                    negativeButton?.visibility = View.VISIBLE
                    negativeButton?.setOnClickListener { view ->
                        onNegativeClicked(it, view)
                    }
                }
            }
        }
    }

    /**
     * The dialog is dismissed first, then the listener receives onDialogCancelled.
     */
    private fun onCloseClicked(view: View) {
        dismiss()
        listener?.onDialogCancelled(this)
    }

    private fun onPositiveClicked(data: Button, view: View) {
        // With an empty link nothing is routed, but the click event, dismissal and listener call
        // still happen.
        if (!TextUtils.isEmpty(data.link)) {
            if (PaySecureSdk.instance.get().tokenCallback() != null) {
                PaySecureSdk.instance.get().tokenCallback()!!.onTokenReceived(data.link!!)
            } else {
                DRouter.build(data.link).start(context)
            }
        }
        if (!TextUtils.isEmpty(data.clickEvent)) {
            AnalyticsEvent(data.clickEvent).addParam("entrance_page_id", entrancePageId).send()
        }
        dismiss()
        // A positive click reports through onDialogShown.
        listener?.onDialogShown(this)
    }

    private fun onNegativeClicked(data: Button, view: View) {
        if (!TextUtils.isEmpty(data.link)) {
            if (PaySecureSdk.instance.get().tokenCallback() != null) {
                PaySecureSdk.instance.get().tokenCallback()!!.onTokenReceived(data.link!!)
            } else {
                DRouter.build(data.link).start(context)
            }
        }
        if (!TextUtils.isEmpty(data.clickEvent)) {
            AnalyticsEvent(data.clickEvent).addParam("entrance_page_id", entrancePageId).send()
        }
        dismiss()
        // A negative click reports through onDialogDismissed.
        listener?.onDialogDismissed(this)
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the dialog starts: it stretches the window to full width with wrapped
        // height and anchors it to the bottom of the screen.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val attributes = window!!.attributes
        attributes.gravity = Gravity.BOTTOM
        window!!.attributes = attributes
    }

    override fun dismiss() {
        // Exceptions from super.dismiss are dropped, so the click handlers still reach their
        // listener callbacks.
        try {
            super.dismiss()
        } catch (e: Exception) {
            // ignore
        }
    }

}
