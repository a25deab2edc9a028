/*
 * Contract for the service that displays dialogs, tracks which ones are open, asks for runtime
 * permissions and processes results for them.
 */
package com.didiglobal.driver.core.support.util.dialog.e;

import android.content.Context;
import android.os.Bundle;

import com.didiglobal.driver.core.support.util.dialog.DialogUtils;
import com.didiglobal.driver.core.support.util.dialog.model.ComponentModel;
import com.didiglobal.driver.core.support.util.dialog.model.DialogModel;

import java.util.List;

/**
 * Host that shows and tracks dialogs.
 */
public interface DialogHost {

    Context getContext();

    /**
     * The outcome comes back through the callback, either as ComponentModel data or as an error
     * code and message.
     */
    void requestPermissions(int requestCode, List<String> permissions,
            ResultCallback<ComponentModel> callback);

    void handleResult(Bundle bundle, DialogUtils.SuccessCallback callback);

    void show(Context context, String method, Bundle bundle, DialogModel model);

    void addDialog(DialogModel model);

    void removeDialog(DialogModel model);

}
