package com.didi.payment.wallet.global.wallet.delegate;

import android.text.TextUtils;

import com.didi.drouter.api.DRouter;
import com.didi.drouter.router.Request;
import com.didi.payment.base.exts.ApplicationContextProvider;
import com.didiglobal.scan.delegate.ScanSchemeDispatcherDelegate;
import com.didiglobal.scan.event.ScanSchemeHandledEvent;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

/**
 * Takes the wallet's scanned codes, Pix payments and Pix receipts, and opens the page that the
 * code's scheme names, as the mini program delegate does for its own.
 */
public class ScanSchemeDelegateImpl implements ScanSchemeDispatcherDelegate {

    @Override
    public boolean handleScheme(String scheme, ActionType actionType, JsonObject data) {
        if ((actionType != ActionType.PIX && actionType != ActionType.PIXRECEIVE) || TextUtils.isEmpty(scheme)) {
            return false;
        }
        EventBus.getDefault().post(new ScanSchemeHandledEvent());
        Request request = DRouter.build(scheme);
        if (data != null) {
            request.putExtra("extraData", data.toString());
        }
        request.start(ApplicationContextProvider.Companion.getContext());
        return true;
    }
}
