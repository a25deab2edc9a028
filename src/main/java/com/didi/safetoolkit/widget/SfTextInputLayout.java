/*
 * Builds the input row in code: an EditText that takes all the spare width, followed by a text
 * button that stays hidden until setUseFun(true). Callers reach the inner views through the
 * getters to read the text or attach click handlers.
 */
package com.didi.safetoolkit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didiglobal.driver.au.R;

/**
 * A toolkit input field: the text box (its hint is the layout's android:hint) and, when the screen
 * uses it, a function button at its end, such as the contact picker.
 */
public class SfTextInputLayout extends LinearLayout {

    private final EditText editText;
    private final TextView funIcon;

    public SfTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        // Only android:hint is read from the XML attributes, and the array is recycled right
        // after.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.hint});
        editText.setHint(array.getText(0));
        array.recycle();
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        funIcon = new TextView(context);
        funIcon.setText(R.string.sf_pick_contact);
        funIcon.setVisibility(View.GONE);
        addView(funIcon);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setUseFun(boolean useFun) {
        funIcon.setVisibility(useFun ? View.VISIBLE : View.GONE);
    }

    public View getFunIcon() {
        return funIcon;
    }

    /**
     * This adds rather than replaces, so each call stacks another watcher on the EditText.
     */
    public void setTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }
}
