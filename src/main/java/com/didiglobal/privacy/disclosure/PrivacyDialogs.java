package com.didiglobal.privacy.disclosure;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

/**
 * The disclosures answered so far, kept by type in preferences, and showing one for a dialog
 * info built by the host.
 */
public final class PrivacyDialogs {

    private static final String PREFS = "privacy_disclosure";

    private PrivacyDialogs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void recordResult(Context context, PrivacyScene scene, boolean agreed) {
        if (context != null && scene != null) {
            prefs(context).edit().putBoolean(scene.getTypeId(), agreed).apply();
        }
    }

    /** Whether the user agreed to this type's disclosure. */
    public static boolean hasAgreed(Context context, PrivacyScene scene) {
        return prefs(context).getBoolean(scene.getTypeId(), false);
    }

    /** Shows the disclosure of the info's type, reporting with that info; only from an activity. */
    public static void show(Context context, PrivacyDialogInfo info) {
        PrivacyTypeEnum type = info == null ? null : PrivacyTypeEnum.of(info.getTypeId());
        if (context instanceof FragmentActivity && type != null) {
            PrivacyDisclosureManager.getInstance().showDisclosure((FragmentActivity) context, type, info, null);
        }
    }
}
