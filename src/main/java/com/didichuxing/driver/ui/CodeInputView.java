package com.didichuxing.driver.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of one-character boxes for a pickup or receive code. Typing moves on to the next empty
 * box, and the listener hears the code once every box is filled.
 */
public class CodeInputView extends LinearLayout {

    private static final int CODE_LENGTH = 4;

    public interface InputCompleteListener {
        void onInputComplete(String code);
    }

    private final List<EditText> boxes = new ArrayList<>();
    private InputCompleteListener inputCompleteListener;

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            for (EditText box : boxes) {
                if (TextUtils.isEmpty(box.getText())) {
                    box.requestFocus();
                    return;
                }
            }
            if (inputCompleteListener != null) {
                inputCompleteListener.onInputComplete(getCode());
            }
        }
    };

    public CodeInputView(Context context) {
        this(context, null);
    }

    public CodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.addTextChangedListener(watcher);
            boxes.add(box);
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * A code typed by hand takes digits; otherwise the boxes take letters as well.
     */
    public void setInputType(boolean manualInput) {
        int type = manualInput ? InputType.TYPE_CLASS_NUMBER
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
        for (EditText box : boxes) {
            box.setInputType(type);
        }
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    /**
     * Empties every box, which puts the focus back on the first.
     */
    public void clearInput() {
        for (EditText box : boxes) {
            box.setText("");
        }
    }

    /**
     * Stops listening to the boxes; the view tells nobody anything afterwards.
     */
    public void release() {
        for (EditText box : boxes) {
            box.removeTextChangedListener(watcher);
        }
        inputCompleteListener = null;
    }

    private String getCode() {
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) {
            code.append(box.getText());
        }
        return code.toString();
    }
}
