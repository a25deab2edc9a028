/*
 * Reformats an EditText's content as a money amount on every edit and keeps the cursor at the same
 * distance from the end of the text. beforeTextChanged records that distance, onTextChanged
 * computes the formatted string, and afterTextChanged writes it back. Writing it back re-enters
 * all three callbacks. On the pass where the text already equals the formatted string, the cursor
 * is restored, afterUnit receives the string, and the recorded distance is cleared.
 */
package com.didi.payment.wallet_ui.edit.watch

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class WalletMoneyTextWatcherBr(val editText: EditText) : TextWatcher {

        var afterUnit: ((String) -> Unit)? = null
        /**
         * Nothing in this class resets it, so after one formatting failure afterTextChanged
         * returns early on every later edit.
         */
        var isError: Boolean = false
        var str: String = ""
        var selectionLastIndex = -1

        /**
         * 记录光标到文本末尾的距离，用于格式化后恢复光标位置
         */
        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            sequence?.toString()?.let { str ->
                if (selectionLastIndex == -1) {
                    selectionLastIndex = if (after == 0 && count > 0) {
                        // For a deletion the removed characters are not counted: deleting one
                        // character at index 2 of "1,234.56" gives 8 - 2 - 1 = 5.
                        str.length - start - count
                    } else {
                        str.length - start
                    }
                }
            }
        }

        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, after: Int) {
            sequence?.toString()?.let {
                try {
                    str = WalletElvishUtil.formatAmount(it)
                } catch (e: Exception) {
                    isError = true
                }
            }
        }

        override fun afterTextChanged(s: Editable?) {
            if (isError) {
                return
            }

            if (str.isNotEmpty() && str != editText.text.toString()) {
                // setText re-runs this watcher before returning, and that nested pass restores the
                // cursor.
                editText.setText(str)
            }

            if (str == s.toString()) {
                // Out-of-range distances, including the unset -1, put the cursor at the end.
                if (selectionLastIndex in 0..str.length) {
                    editText.setSelection(str.length - selectionLastIndex)
                }else {
                    editText.setSelection(str.length)
                }

                afterUnit?.invoke(str)
                // Cleared so the next user edit records a fresh distance.
                selectionLastIndex = -1
            }
        }
    }
