/*
 * Process-wide singleton that forwards each DialogHost call to the implementation that
 * ServiceFactory loads when the proxy is first created. When that lookup yields null, each void
 * call does nothing and getContext returns null, so callers need no null checks of their own.
 */
package com.didiglobal.driver.core.support.util.dialog.e;

import android.content.Context;
import android.os.Bundle;

import com.didichuxing.foundation.services.ServiceFactory;
import com.didiglobal.driver.core.support.util.dialog.DialogUtils;
import com.didiglobal.driver.core.support.util.dialog.model.ComponentModel;
import com.didiglobal.driver.core.support.util.dialog.model.DialogModel;

import java.util.List;

public final class DialogHostProxy implements DialogHost {

    private final DialogHost delegate;

    private DialogHostProxy() {
        // The lookup runs once and the field is final, so a host that only becomes available later
        // is never picked up by this proxy.
        delegate = ServiceFactory.load(DialogHost.class).get();
    }

    public static final DialogHostProxy getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public final Context getContext() {
        return null != delegate ? delegate.getContext() : null;
    }

    @Override
    public final void requestPermissions(int requestCode, List<String> permissions,
            ResultCallback<ComponentModel> callback) {
        if (null != delegate) {
            delegate.requestPermissions(requestCode, permissions, callback);
        }
    }

    @Override
    public final void handleResult(Bundle bundle, DialogUtils.SuccessCallback callback) {
        if (null != delegate) {
            delegate.handleResult(bundle, callback);
        }
    }

    @Override
    public final void show(Context context, String method, Bundle bundle, DialogModel model) {
        if (null != delegate) {
            delegate.show(context, method, bundle, model);
        }
    }

    @Override
    public final void addDialog(DialogModel model) {
        if (null != delegate) {
            delegate.addDialog(model);
        }
    }

    @Override
    public final void removeDialog(DialogModel model) {
        if (null != delegate) {
            delegate.removeDialog(model);
        }
    }

    /**
     * The JVM initializes Holder, and so runs the lookup, only on the first getInstance call, and
     * class initialization runs once even with concurrent callers.
     */
    private static final class Holder {

        static final DialogHostProxy INSTANCE = new DialogHostProxy();

    }

}
