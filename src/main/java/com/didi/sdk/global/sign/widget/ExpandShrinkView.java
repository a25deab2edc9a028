/*
 * Compound view that inflates a layout holding a "more" view and a "less" view and shows exactly
 * one of them for the expanded state. Every constructor calls initViews after super, so both
 * children exist before setIsExpand is used.
 */
package com.didi.sdk.global.sign.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.didiglobal.driver.au.R;

public class ExpandShrinkView extends LinearLayout {

    private View moreView;
    private View lessView;

    public ExpandShrinkView(Context context) {
        super(context);
        initViews(context);
    }

    public ExpandShrinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ExpandShrinkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the inflated children are added to this LinearLayout and the
        // returned root is this view, so the lookups below search those children.
        View rootView = inflater.inflate(R.layout.one_payment_v_global_pay_list_expand_shrink, this, true);
        moreView = rootView.findViewById(R.id.tv_more);
        lessView = rootView.findViewById(R.id.tv_less);
    }

    /**
     * Expanded shows only the "less" view and collapsed shows only "more"; GONE also removes the
     * hidden one from layout.
     */
    public void setIsExpand(boolean isExpand){
        if(isExpand){
            moreView.setVisibility(GONE);
            lessView.setVisibility(VISIBLE);
        }else{
            moreView.setVisibility(VISIBLE);
            lessView.setVisibility(GONE);
        }
    }
}
