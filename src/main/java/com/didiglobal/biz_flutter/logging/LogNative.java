/*
 * Shows bridge toasts through ToastUtils, mapping fail, success and plain messages to long plain,
 * confirm and info toasts; null text shows nothing.
 */
package com.didiglobal.biz_flutter.logging;

import com.didiglobal.driver.driver_uni_business.uniapi.toast.nativeapi.ToastHandler;
import com.garvidor.didi.util.ToastUtils;

public final class LogNative implements ToastHandler {


    @Override
    public void showFailToast(String text) {
        if (null != text)
            ToastUtils.showPlainLong(text);
    }
    @Override
    public void showSuccessToast(String text) {
        if (null != text)
            ToastUtils.showConfirmLong(text);
    }

    @Override
    public void showToast(String text) {
        if (null != text)
            ToastUtils.showInfoLong(text);
    }
}
