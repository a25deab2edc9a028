/*
 * Caps an amount's decimals at two by trimming the editable inside its own text watcher, and
 * passes each accepted text to an optional listener; gaining focus calls a second optional
 * listener. The trimming delete makes the watcher run again, so the listener hears only the
 * trimmed text.
 */
package com.didichuxing.driver.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.didiglobal.ui.text.GlobalTextHelper;

/**
 * An input for a money amount: digits with one decimal separator and at most two decimals; what is
 * typed past that is dropped. It tells its listener the text after each change, and another one
 * when it gains focus.
 */
public class AmountDecimalEditText extends AppCompatEditText {

    public interface CustomizedAfterTextChangeListener {
        void afterTextChanged(String text);
    }

    public interface FocusCallBackListener {
        void onFocus();
    }

    private static final int MAX_DECIMALS = 2;

    /**
     * Both listeners stay null until set, and each is checked before every call.
     */
    private CustomizedAfterTextChangeListener afterTextChangeListener;
    private FocusCallBackListener focusCallBackListener;

    public AmountDecimalEditText(Context context) {
        this(context, null);
    }

    public AmountDecimalEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AmountDecimalEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // The later of '.' and ',' counts as the separator; indexOf gives -1 for a missing
                // one, so max picks whichever exists, e.g. "12,345" gives 2.
                int separator = Math.max(text.indexOf('.'), text.indexOf(','));
                // Counts the characters after the separator: "12,345" has length 6, so 6 - 2 - 1 =
                // 3 decimals, above the cap of 2.
                if (separator >= 0 && text.length() - separator - 1 > MAX_DECIMALS) {
                    // Deletes from index 5 on, leaving "12,34"; the return skips the listener for
                    // the over-long text, since this delete reruns the watcher with the trimmed
                    // one.
                    s.delete(separator + 1 + MAX_DECIMALS, s.length());
                    return;
                }
                if (afterTextChangeListener != null) {
                    afterTextChangeListener.afterTextChanged(text);
                }
            }
        });
        // Fires only on gaining focus; losing it is ignored.
        setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && focusCallBackListener != null) {
                focusCallBackListener.onFocus();
            }
        });
    }

    public void setCustomizedAfterTextChangeListener(CustomizedAfterTextChangeListener listener) {
        afterTextChangeListener = listener;
    }

    public void setFocusCallBackListener(FocusCallBackListener listener) {
        focusCallBackListener = listener;
    }

    /** The text style of the app's fonts (GlobalTextView's styles). */
    public void setFontStyle(int fontStyle) {
        GlobalTextHelper.INSTANCE.applyFont(this, fontStyle, false);
    }
}
