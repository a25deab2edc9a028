package com.didi.safetoolkit.business.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.safetoolkit.business.contacts.SfContactsManageActivity;
import com.didi.safetoolkit.util.ContextHolder;

/**
 * The safety toolkit's entry: set up with the application when the process starts, and the key
 * under which the host app registers its services for the toolkit.
 */
public final class SafetyRouter {

    private static final SafetyRouter INSTANCE = new SafetyRouter();

    private SafetyRouter() {
    }

    public static SafetyRouter getInstance() {
        return INSTANCE;
    }

    /** Hands the toolkit's helpers the application they work in. */
    public void initialize(Context context) {
        ContextHolder.init(context);
    }

    /** Opens the trusted contacts screen; its result comes back to the activity under the request code. */
    public void startContactsEdit(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SfContactsManageActivity.class), requestCode);
    }

    public String getServiceKey() {
        return "com.didiglobnal.driver";
    }
}
