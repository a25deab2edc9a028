/*
 * Shows a bottom drawer for typing a Pix transfer note, with a live character counter and a hint
 * led by an icon. The confirm button closes the drawer and passes the typed text to the confirm
 * callback. The dialog object is created once per instance from the activity context. Each show
 * call rebuilds the drawer content, unless the drawer is already showing.
 */
package com.didi.payment.pix.transfer.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.didi.payment.pix.common.WalletPixOmegaUtil
import com.didi.payment.wallet_ui.dialog.WalletDialog
import com.didi.payment.wallet_ui.dialog.WalletDrawerContent
import com.didi.payment.wallet_ui.getActivityContext
import com.didiglobal.driver.au.R

class WalletPixTransferAddNoteDialog constructor(
    val context: Context,
    val confirm: (String) -> Unit
) {

    /**
     * Null when the context does not resolve to an activity; show then does nothing.
     */
    val dialog = context.getActivityContext()?.let { WalletDialog.createDrawer(it, true, true) }

    @SuppressLint("SetTextI18n")
    fun show(note: String?) {
        dialog?.apply {
            // Prevents rebuilding and replacing the content of a drawer that is already visible.
            if (isShowing) return
            val builder = WalletDrawerContent.Builder()
            builder.setShowClose(true)
            builder.setCloseClickListener {
                dismiss()
            }
            builder.setTitle(context.getString(R.string.Fintech_Payment_optimization_BaIr_oOAb))
            // 输入框
            val insertView = View.inflate(context, R.layout.dialog_pix_add_note, null)
            insertView?.let {
                builder.setInsertView(it)
                val editText = it.findViewById<EditText>(R.id.et_pixAddNote)
                val tvLength = it.findViewById<TextView>(R.id.tv_pixAddNoteLength)
                // The counter reads "<length>/140" and starts at 0. The watcher below keeps it up
                // to date. This code does not cap the input at 140.
                tvLength.text = String.format("%d/140", 0)
                editText.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?, start: Int, count: Int, after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?, start: Int, before: Int, count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        tvLength.text = String.format("%d/140", s?.length ?: 0)
                    }
                })
                // This runs after the watcher is attached, so a prefilled note updates the counter
                // at once. For example, a 12-character note shows "12/140".
                note?.let { editText.setText(it) }

                // 添加icon hint
                val end = 1
                val drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.icon_pix_edit_hint, null)
                drawable?.let { hint ->
                    hint.setBounds(0, 0, hint.intrinsicWidth, hint.intrinsicHeight)
                    val imageSpan = ImageSpan(hint, DynamicDrawableSpan.ALIGN_BASELINE)
                    val span = SpannableString("   ${context.getString(R.string.Fintech_Payment_optimization_ZKFa_oXIb)}")
                    span.setSpan(imageSpan, 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    editText.hint = span
                }

                builder.setFirstBtnText(context.getString(R.string.Finance_latour_Confirmation_fXRR))
                // Dismisses first, then passes the current text to confirm, which may be an empty
                // string, then records the click.
                builder.setFirstClickListener {
                    dismiss()
                    confirm(editText.text.toString())
                    WalletPixOmegaUtil.trace("fin_pix_transfer_notes_ck")
                }
                // Each call installs a content view from a new builder, so the note is prefilled
                // again on every show.
                setContentView(builder.build(context))
                show()
                WalletPixOmegaUtil.trace("fin_pix_transfer_notes_sw")
            }
        }
    }
}
