package com.didiglobal.pay.paysecure.ui.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The pay password's input: hidden digits; once [keyLength] are in, the key (the entry) is
 * available to the listener; when an entry that was complete is changed, the key is revoked.
 */
class SecureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    var secretKeyListener: SecretKeyListener? = null

    var keyLength: Int = 6
        set(value) {
            field = value
            filters = arrayOf(InputFilter.LengthFilter(value))
        }

    private var keyAvailable = false

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        keyLength = 6
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val complete = s?.length == keyLength
                if (complete == keyAvailable) return
                keyAvailable = complete
                if (complete) secretKeyListener?.onKeyAvailable(this@SecureView)
                else secretKeyListener?.onKeyRevoked(this@SecureView)
            }
        })
    }

    /** The entered key, or null while it is incomplete. */
    val key: String?
        get() = if (keyAvailable) text?.toString() else null
}
