package com.didi.payment.wallet_ui.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.GridLayout

/**
 * The wallet's number pad: digits 1 to 9, 0 and delete, typed into the field that it is bound to
 * instead of the system keyboard.
 */
class WalletNumKeyboard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : GridLayout(context, attrs) {

    private var input: EditText? = null

    /** How the bound field's text is typed: 3 for digits only, the only type that the pad has. */
    var bindType: Int = TYPE_NUM_ONLY
        private set

    /** Whether the bound field places its own cursor; else the pad keeps it at the end of the text. */
    var isSetSelectedMyself: Boolean = false

    init {
        columnCount = 3
        KEYS.forEach { key ->
            addView(Button(context).apply {
                text = key
                gravity = Gravity.CENTER
                isEnabled = key.isNotEmpty()
                setOnClickListener { type(key) }
            }, LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f)))
        }
    }

    /** Binds the pad to [editText]: the system keyboard stays hidden for it. */
    fun bindNumOnlyKeyboard(editText: EditText) {
        input = editText
        editText.showSoftInputOnFocus = false
    }

    fun changeBindType(editText: EditText, type: Int) {
        if (editText == input) bindType = type
    }

    private fun type(key: String) {
        val field = input ?: return
        val text = field.text ?: return
        val start = field.selectionStart.coerceAtLeast(0)
        val end = field.selectionEnd.coerceAtLeast(0)
        if (key == DELETE) {
            when {
                start != end -> text.delete(minOf(start, end), maxOf(start, end))
                start > 0 -> text.delete(start - 1, start)
            }
        } else {
            text.replace(minOf(start, end), maxOf(start, end), key)
        }
        if (!isSetSelectedMyself) field.setSelection(field.text.length)
    }

    companion object {
        const val TYPE_NUM_ONLY = 3
        private const val DELETE = "⌫"
        private val KEYS = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE)
    }
}
