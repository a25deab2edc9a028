/*
 * Stand-in for the common UI library's free picker (com.didi.sdk.view.picker, not served): a
 * bottom popup with the subclass's head and bottom views around one wheel (a NumberPicker) per
 * column of data, each item shown by its text (toString); confirming tells the listener the item
 * and position chosen on each wheel.
 */
package com.didi.sdk.view.picker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.didi.sdk.view.SimplePopupBase;
import com.didiglobal.driver.au.R;

import java.util.ArrayList;
import java.util.List;

public class FreePicker<T> extends SimplePopupBase {
    private final List<NumberPicker> wheels = new ArrayList<>();
    private List<List<T>> data = new ArrayList<>();
    private PickerListener<T> listener;

    @Override
    protected int getLayout() {
        return R.layout.sdk_free_picker;
    }

    /** Builds the wheels; a subclass sets its head and bottom views first. */
    @Override
    protected void initView() {
        buildWheels();
    }

    protected void setHeadView(View view) {
        ((ViewGroup) mRootView.findViewById(R.id.free_picker_head)).addView(view);
    }

    protected void setBottomView(View view) {
        ((ViewGroup) mRootView.findViewById(R.id.free_picker_bottom)).addView(view);
    }

    public void setPickerData(List<List<T>> data) {
        this.data = data == null ? new ArrayList<>() : data;
        if (mRootView != null) {
            buildWheels();
        }
    }

    public void setPickerListener(PickerListener<T> listener) {
        this.listener = listener;
    }

    /** Tells the listener each wheel's chosen item and position. */
    protected void confirmSelectAndCallback() {
        List<T> result = new ArrayList<>();
        int[] positions = new int[wheels.size()];
        for (int i = 0; i < wheels.size(); i++) {
            positions[i] = wheels.get(i).getValue();
            result.add(data.get(i).get(positions[i]));
        }
        if (listener != null) {
            listener.onResult(result, positions);
        }
    }

    private void buildWheels() {
        LinearLayout row = mRootView.findViewById(R.id.free_picker_wheels);
        row.removeAllViews();
        wheels.clear();
        for (List<T> column : data) {
            if (column == null || column.isEmpty()) {
                continue;
            }
            String[] texts = new String[column.size()];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = String.valueOf(column.get(i));
            }
            NumberPicker wheel = new NumberPicker(mRootView.getContext());
            wheel.setMinValue(0);
            wheel.setMaxValue(texts.length - 1);
            wheel.setDisplayedValues(texts);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            wheels.add(wheel);
        }
    }
}
