/*
 * Shows privacy disclosure dialogs and holds the host's callback for the whole process. The public
 * showDisclosure overloads narrow to one path: type only, then type with permissions. That path
 * either reports PERMISSION_GRANTED or builds a dialog info and calls the package-private
 * overload, which shows PrivacyDisclosureDialog. PrivacyDialogs.show enters that last overload
 * directly with an info built by the host. PrivacyTypeEnum and DisclosureStyleHolder read the same
 * callback for texts and colours.
 */
package com.didiglobal.privacy.disclosure;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.didiglobal.privacy.disclosure.callback.PrivacyDialogCallback;

/**
 * Shows the disclosure dialog before a permission is asked for: when the permissions are already
 * granted the listener hears it at once; otherwise the dialog explains the type and the listener
 * hears the user's answer.
 */
public final class PrivacyDisclosureManager {

    private static final PrivacyDisclosureManager instance = new PrivacyDisclosureManager();
    /**
     * volatile makes a callback set on one thread visible to the threads that read it for styles
     * and texts.
     */
    private static volatile PrivacyDialogCallback callback;

    private PrivacyDisclosureManager() {
    }

    public static PrivacyDisclosureManager getInstance() {
        return instance;
    }

    /**
     * init clears any callback, so calling it after setCallback drops the host's values. Styles
     * then fall back to the library defaults, and titles and descriptions become null.
     */
    public static void init() {
        callback = null;
    }

    public static void setCallback(PrivacyDialogCallback dialogCallback) {
        callback = dialogCallback;
    }

    static PrivacyDialogCallback getCallback() {
        return callback;
    }

    public void show(FragmentActivity activity, PrivacyTypeEnum type, String[] permissions,
                     PrivacyDisclosureBaseDialog.DisclosureListener listener) {
        showDisclosure(activity, type, permissions, listener);
    }

    public void showDisclosure(FragmentActivity activity, PrivacyTypeEnum type,
                               PrivacyDisclosureBaseDialog.DisclosureListener listener) {
        // An empty array skips the grant check, so this overload always shows the dialog.
        showDisclosure(activity, type, new String[0], listener);
    }

    public void showDisclosure(FragmentActivity activity, PrivacyTypeEnum type, String[] permissions,
                               PrivacyDisclosureBaseDialog.DisclosureListener listener) {
        // The length check is needed because granted() returns true for an empty array. Without
        // it, a call with no permissions would report agreement and never show the dialog.
        if (permissions.length > 0 && granted(activity, permissions)) {
            if (listener != null) {
                listener.onAgreed(PositiveResultReason.PERMISSION_GRANTED);
            }
            return;
        }
        // The version is 0 without a callback. The permission state is always 2 here, because the
        // granted case returned above. Timestamp, privacy id and result stay at 0.
        PrivacyDialogInfo info = new PrivacyDialogInfo()
                .setVersionCode(callback == null ? 0 : callback.getVersionCode())
                .setDialogDesc(type.getDialogDesc())
                .setPermissionState(2)
                .setTypeId(type.getTypeId());
        showDisclosure(activity, type, info, listener);
    }

    void showDisclosure(FragmentActivity activity, PrivacyTypeEnum type, PrivacyDialogInfo info,
                        PrivacyDisclosureBaseDialog.DisclosureListener listener) {
        // The fragment tag is made per type, so LOCATION shows under "privacy_location".
        new PrivacyDisclosureDialog().showDisclosure(activity.getSupportFragmentManager(), "privacy_" + type.getTypeId(),
                new PrivacyDisclosureBaseDialog.DisclosureConfig().setType(type).setListener(listener).setTracker(info));
    }

    /**
     * Returns false at the first permission not granted, and true for an empty array.
     */
    private static boolean granted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
