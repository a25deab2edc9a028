/*
 * Shows the invoice form where the driver picks personal or company mode, enters an RFC (plus a
 * company name in company mode), accepts the agreement and submits. invoiceType drives every step:
 * the mode switchers set it, the RFC watcher uses it to pick the required length and the draft
 * field, and updateSubmitEnabled() uses it to pick which fields are required. Each mode keeps its
 * own RFC draft, which is restored into the shared edit box on every switch. Submission is handed
 * to LatinInvoicePresenter with the raw texts and the type.
 */
package com.didiglobal.driver.gsui.invoice.view

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.didi.unifylogin.utils.KeyboardUtils
import com.didichuxing.driver.sdk.mvp.BaseFragment
import com.didichuxing.driver.sdk.mvp.MvpView
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.driver.gsui.invoice.presenter.LatinInvoicePresenter

class LatinInvoiceFragment : BaseFragment<LatinInvoicePresenter>(), View.OnClickListener, MvpView<View> {

    private lateinit var invoiceReminder: TextView
    private lateinit var personalBtn: TextView
    private lateinit var comBtn: TextView

    private lateinit var comNameEdit: EditText
    private lateinit var rfcEdit: EditText
    private lateinit var errMsgLayout: LinearLayout
    private lateinit var closeErrBtn: View

    private lateinit var rfcErrMsg: TextView

    private lateinit var checkBoxImg: ImageView
    private lateinit var agreementTxt: TextView
    private lateinit var submitBtn: TextView
    private lateinit var scrollView: ScrollView
    private lateinit var bottomView: View

    private lateinit var invoiceLayout: LinearLayout

    private var invoiceUrl: String? = null

    /**
     * 0 is personal mode and 1 is company mode. The shown methods set no other value.
     */
    private var invoiceType = 0
    private var checkBoxChecked = false
    private var rfcValid = false

    /**
     * These drafts are written by the RFC watcher for the current mode and restored on a mode
     * switch, so typing in one mode does not wipe the other.
     */
    private var personalRfc = ""
    private var companyRfc = ""
    /**
     * When true, the next showErrMsg() call hides the error and clears this flag. The setText
     * inside a mode switch therefore never pops up the error for a restored draft.
     */
    private var errMsgEnabled = true

    override fun createPresenter(): LatinInvoicePresenter {
        return newPresenter()
    }

    protected fun newPresenter(): LatinInvoicePresenter {
        // The presenter receives the host activity and the same arguments bundle the activity
        // filled from its intent.
        return LatinInvoicePresenter(activity, arguments)
    }

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null inflater no view is built or bound, and null is returned.
        val rootView = inflater?.inflate(R.layout.fragment_latin_invoice, null)
        rootView?.let {
            bindViews(it)
        }
        return rootView
    }

    private fun bindViews(view: View) {
         invoiceReminder    = view.findViewById(R.id.invoice_reminder)
         personalBtn  = view.findViewById(R.id.invoice_personal_btn)
         comBtn       = view.findViewById(R.id.invoice_com_btn)
         comNameEdit  = view.findViewById(R.id.invoice_com_name_edit)
         rfcEdit      = view.findViewById(R.id.invoice_rfc_edit)
        errMsgLayout = view.findViewById(R.id.invoice_err_msg_layout)
        closeErrBtn = view.findViewById(R.id.invoice_rfc_btn)

        rfcErrMsg = view.findViewById(R.id.invoice_rfc_err_msg)

         checkBoxImg  = view.findViewById(R.id.invoice_check_box_img)
         agreementTxt = view.findViewById(R.id.invoice_agreement_txt)
         submitBtn    = view.findViewById(R.id.invoice_submit_btn)
         bottomView   = view.findViewById(R.id.invoice_bottom_view)
         scrollView   = view.findViewById(R.id.invoice_scroll)

        personalBtn.setOnClickListener(this)
        comBtn.setOnClickListener(this)
        checkBoxImg.setOnClickListener(this)
        agreementTxt.setOnClickListener(this)
        submitBtn.setOnClickListener(this)

        invoiceLayout = view.findViewById(R.id.invoice_layout)
        // Tapping the form background closes the soft keyboard.
        view.findViewById<LinearLayout>(R.id.invoice_layout).setOnClickListener(this)

        // The agreement string is parsed as HTML, so markup in the resource is rendered as styled
        // text.
        agreementTxt.setText(Html.fromHtml(getString(R.string.latin_invoice_agreement_txt)))

        closeErrBtn.setOnClickListener {
            showErrMsg(false)
        }

        comNameEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Editing the company name only re-evaluates the submit button; it is never
                // validated on its own.
                updateSubmitEnabled()
            }
        })

        rfcEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Validity is reset first, so it stays false whenever the text is unavailable.
                rfcValid = false
                rfcEdit.text?.toString()?.let {
                    if (invoiceType == 0) {
                        personalRfc = it
                        // Personal RFCs must be exactly 13 characters and company RFCs exactly 12.
                        // For example, 12 characters in personal mode are invalid and show the
                        // error.
                        rfcValid = it.length == 13
                    } else {
                        companyRfc = it
                        rfcValid = it.length == 12
                    }
                    // Empty input never shows the error, only a non-empty wrong-length value does.
                    showErrMsg(it.isNotEmpty() && !rfcValid)
                }

                updateSubmitEnabled()
            }
        })
    }

    fun fillInvoiceInfo(url: String?, rfc: String?, reminder: String?) {
        invoiceUrl = url
        // setText runs through the RFC watcher while invoiceType is still 0, so the watcher stores
        // the value as personalRfc. The next line then also maps a null rfc to "".
        rfcEdit.setText(rfc)
        invoiceReminder.text = reminder

        personalRfc = rfc ?: ""
        showPersonalMode()
    }

    override fun onClick(view: View?) {
        view?.let {
            when (it.id) {
                R.id.invoice_layout -> {
                    KeyboardUtils.hideKeyboard(context, view)
                }

                R.id.invoice_personal_btn -> {
                    showPersonalMode()
                }

                R.id.invoice_com_btn -> {
                    showCompanyMode()
                }

                R.id.invoice_check_box_img -> {
                    // Toggles the agreement checkbox, swaps its image and rechecks the submit
                    // conditions.
                    checkBoxChecked = !checkBoxChecked
                    val resId = if (checkBoxChecked) R.drawable.icon_check_box_select else R.drawable.icon_check_box_normal
                    checkBoxImg.setImageResource(resId)
                    updateSubmitEnabled()
                }

                R.id.invoice_agreement_txt -> {
                    WebUtils.openWebView(context, invoiceUrl, false)
                }

                R.id.invoice_submit_btn -> {
                    // The click is also ignored unless the button is enabled, so the presenter
                    // only gets input that passed updateSubmitEnabled().
                    if (submitBtn.isEnabled) {
                        val rfc = rfcEdit.text?.toString()
                        val comName = comNameEdit.text?.toString()
                        (presenter as LatinInvoicePresenter).submitInvoice(rfc, comName, invoiceType)
                    }
                }
            }
        }
    }

    private fun showCompanyMode() {
        errMsgEnabled = true
        invoiceType = 1
        comNameEdit.visibility = View.VISIBLE
        // The length filter caps input at the required company length, so the RFC is valid only
        // when the box is full.
        rfcEdit.filters = arrayOf(InputFilter.LengthFilter(12))
        // Restoring the draft fires the RFC watcher. That recomputes rfcValid for the new mode and
        // uses up errMsgEnabled, keeping the error hidden.
        rfcEdit.setText(companyRfc)
        rfcEdit.hint = getString(R.string.latin_invoice_com_rfc_hint)

        context?.let{
            comBtn.setTextColor(it.resources.getColor(R.color.custom_orange_btn_boarder_normal))
            personalBtn.setTextColor(it.resources.getColor(R.color.custom_orange_btn_text_disable))
        }
        comBtn.setBackgroundResource(R.drawable.shape_bg_orange_line)
        personalBtn.setBackgroundResource(R.drawable.shape_bg_orange_line_disable)

        // Company mode focuses the name field first, while personal mode focuses the RFC field.
        focusInput(comNameEdit)
    }

    private fun showPersonalMode() {
        errMsgEnabled = true
        invoiceType = 0
        comNameEdit.visibility = View.GONE
        // Personal mode caps input at 13 characters, its required RFC length.
        rfcEdit.filters = arrayOf(InputFilter.LengthFilter(13))
        rfcEdit.setText(personalRfc)
        rfcEdit.hint = getString(R.string.latin_invoice_personal_rfc_hint)

        context?.let{
            comBtn.setTextColor(it.resources.getColor(R.color.custom_orange_btn_text_disable))
            personalBtn.setTextColor(it.resources.getColor(R.color.custom_orange_btn_boarder_normal))
        }
        comBtn.setBackgroundResource(R.drawable.shape_bg_orange_line_disable)
        comBtn.setBackgroundResource(R.drawable.shape_bg_orange_line_disable)
        personalBtn.setBackgroundResource(R.drawable.shape_bg_orange_line)

        focusInput(rfcEdit)
    }

    private fun focusInput(text: EditText) {
        // The keyboard is hidden and then shown again with the target field made focusable and
        // focused.
        KeyboardUtils.hideKeyboard(context, text)
        text.isFocusable = true
        text.isFocusableInTouchMode = true
        text.requestFocus()
        text.findFocus()
        KeyboardUtils.showKeyboard(context, text)
    }

    private fun showErrMsg(show: Boolean) {
        // Any call with show=false hides the error. A call with show=true only shows it when no
        // mode switch has just re-armed the flag.
        if (errMsgEnabled || !show) {
            errMsgEnabled = false
            errMsgLayout.visibility = View.GONE
        } else {
            errMsgLayout.visibility = View.VISIBLE
        }
    }

    private fun updateSubmitEnabled() {
        // Personal mode needs the checkbox and a valid RFC. Company mode also needs a non-empty
        // company name.
        submitBtn.isEnabled = if (invoiceType == 0) {
            checkBoxChecked && rfcValid
        } else {
            val name = comNameEdit.text.toString()
            checkBoxChecked && rfcValid && name.isNotEmpty()
        }
    }
}
