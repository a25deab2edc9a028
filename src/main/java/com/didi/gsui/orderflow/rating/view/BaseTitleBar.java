/*
 * Title bar for secondary pages that inflates its own layout into itself and offers setters for a
 * centered title, a left icon, a left text and a click handler on the left area. Every constructor
 * funnels into initView, so the child views are bound before any setter can run.
 */
package com.didi.gsui.orderflow.rating.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didiglobal.driver.au.R;

/**
 * Description: 二级页面标题栏
 **/
public class BaseTitleBar extends RelativeLayout {

    TextView titleCenterText;
    RelativeLayout leftLayout;
    ImageView titleLeftImage;
    TextView titleLeftText;


    public BaseTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Inflating with this as root attaches the layout's children directly to the bar; without the
     * lookups that follow, the fields stay null and each setter's null guard turns it into a
     * no-op.
     */
    private void initView(Context context) {
        View parentView = LayoutInflater.from(context).inflate(R.layout.one_rating_base_title_bar, this);
        leftLayout = parentView.findViewById(R.id.rl_title_left);
        titleLeftImage = parentView.findViewById(R.id.iv_title_left);
        titleLeftText = parentView.findViewById(R.id.tv_title_left);
        titleCenterText = parentView.findViewById(R.id.tv_title_center);
        // Fake bold draws the center title bold through the paint rather than through a bold
        // typeface.
        titleCenterText.getPaint().setFakeBoldText(true);
    }

    /**
     * Each setter both fills and shows its view, so any part the caller never sets keeps the
     * visibility the layout gives it.
     */
    public void setTitleCenterText(CharSequence text) {
        if (titleCenterText != null) {
            titleCenterText.setText(text);
            titleCenterText.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleLeftImage(int resId) {
        if (titleLeftImage != null) {
            titleLeftImage.setImageResource(resId);
            titleLeftImage.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleLeftText(CharSequence text) {
        if (titleLeftText != null) {
            titleLeftText.setText(text);
            titleLeftText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The listener goes on the whole left container, not just the icon, so a tap anywhere in that
     * area triggers it.
     */
    public void setLeftClick(OnClickListener clickListener) {
        if (leftLayout != null) {
            leftLayout.setOnClickListener(clickListener);
        }
    }




}
