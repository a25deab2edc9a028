/*
 * Callback that passes compensation output to a view: an amount with title, content and a
 * show-price flag, a confirm result, and toasts or dialogs flagged as success or failure.
 */
package com.didi.gsui.orderflow.tripendv2.callback;

import com.didi.gsui.orderflow.tripendv2.entity.CashBackCompConfirmResponse;

public interface CompensationCallback extends BaseCallback{
    void showCompensation(double deePrice, String title, String content, boolean showPrice);

    void showConfirmResult(CashBackCompConfirmResponse.CompensationResultData data);

    void showToast(String toast, boolean isSuccess);

    void showDialog(String title, boolean isSuccess, String content);
}
