/*
 * Shows a small tip label with an adjacent icon above a bold, horizontally centred ratio text, in
 * a light or dark colour scheme. The style flag and the initial tip text come from XML attributes;
 * the children are then built and themed, in that order. The tip and its icon start hidden and
 * appear only through showTip, which setTipText(String) calls. setNormal switches the colour
 * scheme at runtime.
 */
package com.didi.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.sdk.util.LocaleUtil;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.DensityUtils;
import com.didiglobal.ui.text.GlobalTextView;

public class ReduceView extends RelativeLayout {

    private GlobalTextView tipView;
    private ImageView iconView;
    /**
     * The true initializer is overwritten in readAttributes, where a missing attribute yields
     * false.
     */
    private boolean normalStyle = true;
    private GlobalTextView ratioView;
    private String tipText;

    public ReduceView(Context context) {
        this(context, null);
    }

    public ReduceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReduceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);

    }

    /**
     * Reads index 0 as the style flag and index 1 as the tip text before addViews runs, because
     * addViews puts tipText into the tip view. With null attrs the array returns defaults, giving
     * false and a null text. applyTheme must come last, since it dereferences all three children.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, com.didiglobal.R.styleable.RefuseView);
        normalStyle = a.getBoolean(0, false);
        tipText = a.getString(1);
        a.recycle();
        setPadding(0,DensityUtils.dipToPx(getContext(), 3), 0, 0);
        addViews(context);
        applyTheme();
    }

    private void addViews(Context context) {
        tipView = new GlobalTextView(context);
        tipView.setId(R.id.refuse_tip);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Padding is mirrored for right-to-left layouts
        if(LocaleUtil.isRightToLeft()) {
            tipView.setPadding(DensityUtils.dipToPx(getContext(), 1),0,DensityUtils.dipToPx(getContext(), 3.5f), 0);
        }else {
            tipView.setPadding(DensityUtils.dipToPx(getContext(), 3.5f),0,DensityUtils.dipToPx(getContext(), 1), 0);
        }
        tipView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dipToPx(getContext(), 18)));
        tipView.setText(tipText);
        tipView.setGravity(Gravity.CENTER);
        tipView.setVisibility(GONE);
        addView(tipView);
        iconView = new ImageView(context);
        iconView.setId(R.id.refuse_icon);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dipToPx(getContext(), 16), DensityUtils.dipToPx(getContext(), 18));
        // The icon sits on the end side of the tip: right of it in left-to-right layout, left of
        // it in right-to-left layout.
        if (LocaleUtil.isRightToLeft()) {
            lp.addRule(RelativeLayout.LEFT_OF, R.id.refuse_tip);
        } else {
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.refuse_tip);
        }
        iconView.setLayoutParams(lp);
        iconView.setVisibility(GONE);
        addView(iconView);
        ratioView = new GlobalTextView(context);
        ratioView.setId(R.id.refuse_ration);
        RelativeLayout.LayoutParams ratioParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ratioParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ratioParams.addRule(RelativeLayout.BELOW, R.id.refuse_tip);
        ratioView.setLayoutParams(ratioParams);
        ratioView.setTypeface(Typeface.DEFAULT_BOLD);
        // Negative top padding pulls the ratio text 3dp up toward the tip it is placed below.
        ratioView.setPadding(0,-DensityUtils.dipToPx(getContext(), 3),0,0);
        ratioView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(ratioView);
    }

    /**
     * Each branch sets all four colours or backgrounds, so switching with setNormal leaves nothing
     * behind from the previous scheme.
     */
    private void applyTheme(){
        if (normalStyle) {
            tipView.setBackground(getResources().getDrawable(R.drawable.bg_reduce_white));
            tipView.setTextColor(getResources().getColor(R.color.color_68737D));
            iconView.setBackground(getResources().getDrawable(R.drawable.white_down));
            ratioView.setTextColor(getResources().getColor(R.color.color_474747));
        } else {
            tipView.setBackground(getResources().getDrawable(R.drawable.bg_reduce_black));
            tipView.setTextColor(getResources().getColor(R.color.color_B5B7BD));
            iconView.setBackground(getResources().getDrawable(R.drawable.black_down));
            ratioView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    public void setRatioTextSize(int spSize) {
        ratioView.setTextSize(TypedValue.COMPLEX_UNIT_SP, spSize);
    }

    public void setRatioText(CharSequence str) {
        ratioView.setText(str);
    }

    /**
     * Showing the tip first makes both the label and its icon visible along with the new text.
     */
    public void setTipText(String text){
        showTip();
        tipView.setText(text);
    }

    /**
     * Unlike the String overload, this does not call showTip, so the text stays hidden if the tip
     * has not been shown yet.
     */
    public void setTipText(int resId) {
        tipView.setText(resId);
    }

    public void setNormal( boolean normal) {
        normalStyle = normal;
        applyTheme();
    }


    public void showTip() {
        tipView.setVisibility(VISIBLE);
        iconView.setVisibility(VISIBLE);
    }

}
