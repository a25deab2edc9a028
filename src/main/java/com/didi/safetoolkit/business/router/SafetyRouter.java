package com.didi.safetoolkit.business.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.safetoolkit.business.contacts.SfContactsManageActivity;
import com.didi.safetoolkit.business.contacts.model.SfContactsManageModel;
import com.didi.safetoolkit.business.toolkit.model.SfViewMonitorMenuModel;
import com.didi.safetoolkit.business.toolkit.model.SfViewRecordMenuModel;
import com.didi.safetoolkit.util.ContextHolder;
import com.didi.safetoolkit.util.Logger2;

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

    private volatile boolean enabled;

    /** Hands the toolkit's helpers the application they work in; the toolkit is on from then. */
    public void initialize(Context context) {
        ContextHolder.init(context);
        enabled = true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Opens the trusted contacts screen; its result comes back to the activity under the request code. */
    public void startContactsEdit(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SfContactsManageActivity.class), requestCode);
    }

    /** Opens the trusted contacts screen. */
    public void openContactPage(Context context) {
        SfContactsManageActivity.launch(context);
    }

    /**
     * Opens the trusted contacts screen to choose up to maxCount contacts (typing one in when
     * manualAdd); the choice comes back under the request code, in the result's "data" bundle.
     */
    public void startContactsSelect(Activity activity, int requestCode, int maxCount, boolean manualAdd, boolean single) {
        Intent intent = new Intent(activity, SfContactsManageActivity.class)
                .putExtra("max_count", maxCount)
                .putExtra("manual_add", manualAdd)
                .putExtra("single", single);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The toolkit SDK's trip monitor menu; that page is the SDK's and is not rebuilt here. */
    public void openMonitorMenu(Context context, SfViewMonitorMenuModel model) {
        Logger2.i("SafetyRouter", "monitor menu: " + model.pageTitle + ", can monitor " + model.canMonitor);
    }

    /** The toolkit SDK's trip recording menu; that page is the SDK's and is not rebuilt here. */
    public void openRecordMenu(Context context, String userId, SfViewRecordMenuModel model) {
        Logger2.i("SafetyRouter", "record menu for " + userId + ": can record " + model.canRecord);
    }

    /** The toolkit SDK's area code page for saved contacts that lack one; not rebuilt here: logged. */
    public void openAreaCodeContacts(Activity activity, int requestCode, SfContactsManageModel model) {
        Logger2.i("SafetyRouter", "area code page for " + model.datas.needAreaCodeContacts.size() + " contacts");
    }

    public String getServiceKey() {
        return "com.didiglobnal.driver";
    }
}
