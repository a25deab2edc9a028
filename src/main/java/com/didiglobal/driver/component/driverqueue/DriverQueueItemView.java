/*
 * Compound view for one driver queue card. It inflates layout_driver_queue_item_view, caches its
 * four text views once inflation finishes, and exposes setters that fill them. Each text setter
 * skips null or empty input, leaving the previous text in place, and setPresentAndTotal writes
 * nothing unless both values are present. initLayout registers dark-mode text colors for the view
 * with DarkModeManager.
 */
package com.didiglobal.driver.component.driverqueue;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.TextColor;
import com.didiglobal.driver.core.app.base.BaseLayout;
import com.didiglobal.ui.text.GlobalTextView;

import java.util.Arrays;

/**
 * @description 司机排单子view
 */
public class DriverQueueItemView extends BaseLayout {
    /**
     * These stay null until onViewInflated runs, and every setter dereferences them without a
     * check, so setters must be called only after inflation.
     */
    private GlobalTextView totalView;
    private GlobalTextView presentView;
    private GlobalTextView desView;
    private GlobalTextView receiveLevelNameView;

    public DriverQueueItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DriverQueueItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DriverQueueItemView(Context context) {
        super(context);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        totalView = findViewById(R.id.driver_queue_item_total);
        presentView = findViewById(R.id.driver_queue_item_present);
        desView = findViewById(R.id.driver_queue_item_des);
        receiveLevelNameView = findViewById(R.id.driver_receive_level_name);
    }

    public void setDriverQueueReceiveLevelName(String driverQueueReceiveLevelName) {
        if (!TextUtils.isEmpty(driverQueueReceiveLevelName)) {
            receiveLevelNameView.setText(driverQueueReceiveLevelName);
        }
    }

    /**
     * Present and total are written together or not at all, so the two numbers never come from
     * different updates.
     */
    public void setPresentAndTotal(String driverQueuePresent, String driverQueueTotal) {
        if (!TextUtils.isEmpty(driverQueuePresent) && !TextUtils.isEmpty(driverQueueTotal)) {
            presentView.setText(driverQueuePresent);
            totalView.setText(driverQueueTotal);
        }
    }

    /**
     * Applies only to the description text and, unlike the text setters, has no empty-value guard.
     */
    public void setTextColor(int textColor) {
        desView.setTextColor(textColor);
    }

    public void setmDriverQueueDes(String driverQueueDes) {
        if (!TextUtils.isEmpty(driverQueueDes)) {
            desView.setText(driverQueueDes);
        }
    }

    /**
     * Both entries use the white color resource, one for the level name and one for the present
     * count, and are combined into a single theme entry applied to this view.
     */
    public void initLayout() {
        TextColor white = new TextColor(receiveLevelNameView, getResources().getColor(R.color.white));
        TextColor black = new TextColor(presentView, getResources().getColor(R.color.white));
        DarkModeManager.instance.applyTheme(this, DarkModeManager.combine(Arrays.asList(white, black)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_driver_queue_item_view;
    }
}
