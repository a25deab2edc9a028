/*
 * Watches the phone field. It enables the submit button only when the input, with spaces removed,
 * is a non-empty run of digits, and rewrites the text into the current country's spaced format. In
 * right-to-left layouts, beforeTextChanged records whether the edit counts as a deletion.
 * onTextChanged then uses that flag to move the cursor past two fixed positions while typing.
 */
package com.didi.unifylogin.utils.phone;

import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;

import com.didi.sdk.util.StringUtils;
import com.didi.unifylogin.utils.net.BaseTextWatcher;
import com.didichuxing.drtl.drawable.DrawableUtils;

public class PhoneInputWatcher extends BaseTextWatcher {
    Button submitButton;
    private EditText inputField;
    /**
     * Written by beforeTextChanged and read by onTextChanged during the same edit, and only in
     * right-to-left layouts.
     */
    private boolean isDeleting = true;

    /**
     * Set during the replace below, which fires this watcher again. The nested call sees the flag
     * and does not replace a second time.
     */
    boolean formatting = false;

    public PhoneInputWatcher(Button submitButton) {
        this.submitButton = submitButton;
    }

    public PhoneInputWatcher(Button submitButton,EditText editText) {
        this.submitButton = submitButton;
        this.inputField = editText;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The button state is computed from the raw text before formatting. Because
        // updateButtonState strips spaces itself, the result matches the formatted text.
        String source = editable.toString();
        // 更新按钮状态
        updateButtonState(source);
        String formatted = PhoneNumberUtils.formatByCurrentCountry(source);

        if (!formatted.equals(source) && !formatting) {
            formatting = true;
            // 替换原始内容
            editable.replace(0, editable.length(), formatted, 0, formatted.length());
            formatting = false;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s,start,before,count);
        if (DrawableUtils.isRtl()) {
            try {
                if(!isDeleting){//按键可以，非字符串删除
                    // While typing, a cursor that lands at index 4 or 8 is moved one place right,
                    // to 5 or 9.
                    if (inputField.getSelectionStart() == 4) {
                        inputField.setSelection(5);
                    }

                    if (inputField.getSelectionStart() == 8) {
                        inputField.setSelection(9);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void updateButtonState(String phone) {
        // Null or empty input becomes "" and disables the button; "123 45" becomes "12345" and
        // enables it.
        phone = PhoneNumberUtils.removeSpaces(phone);
        if (submitButton == null) {
            return;
        }

        if (!StringUtils.isEmpty(phone) && PhoneNumberUtils
                .isDigitsOnly(phone)) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        // An equal-length replacement with the cursor at index 4 is also treated as a deletion, so
        // the cursor skip is not applied.
        if (DrawableUtils.isRtl()) {
            try {
                //字符串长度变少，不处理
                if (after == 0) {
                    isDeleting = true;
                } else if (inputField.getSelectionStart() == 4 && after == count) {//最后面就是空字符串，不管输入几个都需要减少
                    isDeleting = true;
                } else {
                    isDeleting = false;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
