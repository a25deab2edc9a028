/*
 * Inflates a layout holding two labels and ties both to dark mode with one shared white color.
 * Callers then fill both labels in one call and can check whether the view is showing.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar.navview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.TextColor;

import java.util.Arrays;
import java.util.List;

public class EtaEdaMsgView extends LinearLayout {

    private TextView etaTextView, edaTextView;

    public EtaEdaMsgView(Context context) {
        super(context);
        initView(context);
    }

    public EtaEdaMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EtaEdaMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this. Inflating with this view as the root attaches the layout's
     * children directly, so findViewById can only find the labels after the inflate.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.eta_eda_msg_view, this);
        edaTextView = findViewById(R.id.eda_tv);
        etaTextView = findViewById(R.id.eta_tv);
        // Both labels get the same color resource. DarkModeManager.combine merges the two
        // TextColor entries into one action, which is bound to this view rather than to each
        // label.
        List<TextColor> textColorList = Arrays.asList(
                new TextColor(edaTextView, getContext().getResources().getColor(R.color.color_white_a)),
                new TextColor(etaTextView, getContext().getResources().getColor(R.color.color_white_a)));
        DarkModeManager.instance.bindAction(this, DarkModeManager.combine(textColorList));
    }

    /**
     * Argument order matters: the first string goes to eta_tv and the second to eda_tv.
     */
    public void setEtaEdaText(String eta, String eda) {
        etaTextView.setText(eta);
        edaTextView.setText(eda);
    }

    /**
     * Looks only at this view's own flag: INVISIBLE and GONE both give false, and a hidden parent
     * is not considered.
     */
    public boolean isVisibleNow() {
        return getVisibility() == VISIBLE;
    }
}
