/*
 * Shows a guide panel whose message and button labels are given at construction; the layout,
 * height and offsets are fixed.
 */
package com.didiglobal.driver.ui.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.guide.GuideConBtn;
import com.didiglobal.driver.guide.GuideFontBase;
import com.garvidor.didi.util.ScreenUtils;

public class FleetPhoneGuide extends GuideFontBase{

    private String text;
    private String buttonText;

    public FleetPhoneGuide(String text , String buttonText){
        this.text = text ;
        this.buttonText = buttonText;
    }

    @Override
    public int getPanelHeight() {
        return 68;
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        // The offset is 34 dp converted to pixels and then negated.
        return - ScreenUtils.dpToPx(34);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fleetphone_guide_component_layout;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // The base class builds the view from getLayoutId2; a null result is returned unchanged.
        View v = super.createView(inflater);
        if(v != null) {
            TextView textView = v.findViewById(R.id.text);
            // A null text or button label keeps the label defined in the layout.
            if(text != null){
                textView.setText(text);
            }
            GuideConBtn btn = v.findViewById(R.id.btn_ok);
            if(buttonText != null){
                btn.setText(buttonText);
            }
        }
        return v;
    }
}
