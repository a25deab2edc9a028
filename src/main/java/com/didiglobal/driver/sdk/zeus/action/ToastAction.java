/*
 * Shows a CustomToast built from the model's content text and icon.
 */
package com.didiglobal.driver.sdk.zeus.action;

import android.content.Context;

import com.didiglobal.driver.sdk.zeus.model.ToastModel;
import com.didiglobal.ui.widget.CustomToast;

public class ToastAction extends AbsZeusAction<ToastModel> {

    @Override
    protected Class<ToastModel> modelClass() {
        return ToastModel.class;
    }

    @Override
    protected void performAction(Context context, ToastModel model) {
        CustomToast.makeToast(context, model.content, model.icon);
    }
}
