/*
 * Stand-in for the result handler of the maker's scan library (not served). A small working
 * replacement: a scanned text is a scheme (a url, or JSON with "type", "scheme" and "data");
 * the registered scheme delegates are asked in turn, and the first that handles it ends the scan
 * (ScanFinishEvent). A text that none takes is shown as a scan error.
 */
package com.didiglobal.scan.result;

import android.content.Context;

import com.didichuxing.foundation.services.ServiceFactory;
import com.didiglobal.driver.au.R;
import com.didiglobal.scan.GlobalScan;
import com.didiglobal.scan.delegate.ScanSchemeDispatcherDelegate;
import com.didiglobal.scan.event.ScanFinishEvent;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

public final class ScanResultHandler {

    public interface ScanActionListener {
        void showScanError(String error, String title, String subtitle, String buttonOne, String buttonTwo);
    }

    public interface ScanResultListener {
        void onProcessStart();

        void onProcessFinish();
    }

    private ScanResultHandler() {
    }

    public static void handleResult(Context context, GlobalScan.ScanFrom from, String text, int requestCode,
                                    ScanActionListener actionListener, ScanResultListener resultListener) {
        resultListener.onProcessStart();
        String scheme = text == null ? "" : text.trim();
        ScanSchemeDispatcherDelegate.ActionType type = ScanSchemeDispatcherDelegate.ActionType.SCHEME;
        JsonObject data = null;
        if (scheme.startsWith("{")) {
            try {
                JsonObject json = JsonParser.parseString(scheme).getAsJsonObject();
                type = actionType(json.has("type") ? json.get("type").getAsString() : null);
                scheme = json.has("scheme") ? json.get("scheme").getAsString() : "";
                data = json.has("data") && json.get("data").isJsonObject() ? json.getAsJsonObject("data") : null;
            } catch (RuntimeException e) {
                scheme = "";
            }
        }
        for (ScanSchemeDispatcherDelegate delegate : ServiceFactory.load(ScanSchemeDispatcherDelegate.class)) {
            if (!scheme.isEmpty() && delegate.handleScheme(scheme, type, data)) {
                resultListener.onProcessFinish();
                EventBus.getDefault().post(new ScanFinishEvent());
                return;
            }
        }
        resultListener.onProcessFinish();
        actionListener.showScanError(context.getString(R.string.scan_error_unknown_code), null, null,
                context.getString(R.string.scan_error_retry), null);
    }

    private static ScanSchemeDispatcherDelegate.ActionType actionType(String type) {
        for (ScanSchemeDispatcherDelegate.ActionType actionType : ScanSchemeDispatcherDelegate.ActionType.values()) {
            if (actionType.getType().equals(type)) {
                return actionType;
            }
        }
        return ScanSchemeDispatcherDelegate.ActionType.SCHEME;
    }
}
