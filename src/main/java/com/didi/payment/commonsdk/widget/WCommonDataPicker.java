/*
 * A single-column wheel picker built on FreePicker, with a title bar holding a close control and a
 * bottom bar holding a confirm button. Callers pass strings through setWheelData, which wraps each
 * one in a DidiMapPresenter, and get back the chosen index and text through setOnSelectListener.
 * Title and confirm text may be set before or after initView: the text is kept in fields and
 * applied once the views exist.
 */
package com.didi.payment.commonsdk.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.util.StringUtils;
import com.didi.sdk.util.collection.CollectionUtils;
import com.didi.sdk.view.SimpleWheelPopup;
import com.didi.sdk.view.picker.DidiMapPresenter;
import com.didi.sdk.view.picker.FreePicker;
import com.didi.sdk.view.picker.PickerListener;
import com.didiglobal.driver.au.R;

import java.util.ArrayList;
import java.util.List;

public class WCommonDataPicker extends FreePicker{

    private TextView mTitleView;
    private TextView mConfirmView;
    private String title;
    private String confirm;
    @Override
    protected void initView() {

        View headView = LayoutInflater.from(getContext()).inflate(R.layout.w_common_data_picker_titlebar, null);
        setHeadView(headView);

        View bottomView = LayoutInflater.from(getContext()).inflate(R.layout.w_common_datapicker_bottom, null);
        setBottomView(bottomView);

        mTitleView = (TextView) headView.findViewById(R.id.tv_dialog_title);
        mConfirmView = (TextView) bottomView.findViewById(R.id.tv_dialog_confirm);


        headView.findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is reported to the listener before the picker is dismissed.
                confirmSelectAndCallback();
                dismiss();
            }
        });
        super.initView();

        // Applies title or confirm text stored by earlier setter calls, which found the views
        // still null and only kept the value.
        setTitle();
        setConfirm();
    }

    public void setWheelData(List<String> wheelData){
        // An empty list returns early and leaves the previous wheel data in place.
        if (CollectionUtils.isEmpty(wheelData)){
            return;
        }
        List list = new ArrayList(wheelData.size());
        for(String string: wheelData){
            list.add(new DidiMapPresenter(string));
        }
        // a single wheel column
        List<List> lists = new ArrayList<>();
        lists.add(list);
        setPickerData(lists);
    }

    public void setOnSelectListener(final SimpleWheelPopup.OnSelectListener onSelectListener){
        setPickerListener(new PickerListener<DidiMapPresenter>() {
            @Override
            public void onResult(List<DidiMapPresenter> result, int[] positions) {
                // Only the first column is read, matching the single wheel built by setWheelData.
                // For example, choosing the third item gives onSelect(2, its text).
                if (result.size() > 0 && positions.length > 0 && onSelectListener != null) {
                    onSelectListener.onSelect(positions[0], result.get(0).getText());
                }
            }
        });
    }
    public void setTitle(final String title) {
        this.title = title;
        setTitle();
    }

    private void setTitle() {
        // 设置标题
        if (mTitleView != null && !StringUtils.isEmpty(this.title)) {
            mTitleView.setText(title);
        }
    }
    public void setConfirm(final String confirm) {
        this.confirm = confirm;
        setConfirm();
    }

    private void setConfirm() {
        // 设置确定
        if (mConfirmView != null && !StringUtils.isEmpty(this.confirm)) {
            mConfirmView.setText(confirm);
        }
    }

}
