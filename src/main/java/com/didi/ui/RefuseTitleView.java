/*
 * Presets a text view as a white-backed page title, bold at 21sp, with 56dp top padding and 20dp
 * side and bottom padding, applied once in the constructor.
 */
package com.didi.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.DensityUtils;
import com.didiglobal.ui.text.GlobalTextView;

public class RefuseTitleView extends GlobalTextView {
    public RefuseTitleView(Context context) {
        this(context, null);
    }

    public RefuseTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefuseTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTitleStyle(context);
        setBackgroundColor(context.getResources().getColor(R.color.white));
    }


    private void applyTitleStyle(Context ctx) {
        // These params act only as a default: inflation from XML, or an addView call with its own
        // params, replaces them.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(DensityUtils.dipToPx(ctx,20), DensityUtils.dipToPx(ctx,56), DensityUtils.dipToPx(ctx,20), DensityUtils.dipToPx(ctx,20));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
        setTypeface(null, Typeface.BOLD);
        setTextColor(ctx.getResources().getColor(R.color.color_text_333333));
    }

}
