/*
 * Title bar view that inflates its layout into itself and holds a title text and a back icon. Each
 * constructor runs init, so both views are found however the view is created, including from XML.
 * Both setTitle forms also make the title visible. ReportDetailFragment sets the title and
 * attaches its close handler to the icon returned by getBackView.
 */
package com.didi.map.sdk.trafficreport.view.secondary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didiglobal.driver.au.R;

public class ReportDetailTitle extends FrameLayout {
    private TextView titleText;
    private ImageView backIcon;

    public ReportDetailTitle(Context context) {
        super(context);
        init(context);
    }

    public ReportDetailTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReportDetailTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_report_detail_title, this);
        titleText = view.findViewById(R.id.txt_title_mid);
        backIcon = view.findViewById(R.id.img_left_small_container);
    }

    public void setTitle(int resId){
        titleText.setText(resId);
        titleText.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title){
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
    }

    public ImageView getBackView() {
        return backIcon;
    }
}
