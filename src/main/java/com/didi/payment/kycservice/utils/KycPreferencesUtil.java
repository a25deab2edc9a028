/*
 * Stores one int per KYC guide (primary, Pix, anti, password) in a single private preferences
 * file, and each pair of methods reads and writes the same key. A guide still needs showing only
 * while its stored value is 0, so any other state written through a show method counts as shown.
 * For example, after pixKycShowGuides(context, 1), pixKycNeedGuides returns false, the same as
 * after writing 99.
 */
package com.didi.payment.kycservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The state of each KYC guide, kept in the app's preferences: 0 (never set) while the guide is
 * still to show, 1 once a rule has chosen to show it, 99 once it has been displayed.
 */
public final class KycPreferencesUtil {

    private static final String PREFS = "wallet_kyc_guides";

    private KycPreferencesUtil() {
    }

    public static boolean primaryKycNeedGuides(Context context) {
        return needGuides(context, "primary_kyc");
    }

    public static void primaryKycShowGuides(Context context, int state) {
        showGuides(context, "primary_kyc", state);
    }

    public static boolean pixKycNeedGuides(Context context) {
        return needGuides(context, "pix_kyc");
    }

    public static void pixKycShowGuides(Context context, int state) {
        showGuides(context, "pix_kyc", state);
    }

    public static boolean antiKycNeedGuides(Context context) {
        return needGuides(context, "anti_kyc");
    }

    public static void antiKycShowGuides(Context context, int state) {
        showGuides(context, "anti_kyc", state);
    }

    public static boolean pwdKycNeedGuides(Context context) {
        return needGuides(context, "pwd_kyc");
    }

    public static void pwdKycShowGuides(Context context, int state) {
        showGuides(context, "pwd_kyc", state);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean needGuides(Context context, String key) {
        // A key that was never written reads as the default 0, so on a fresh install every guide
        // needs showing.
        return prefs(context).getInt(key, 0) == 0;
    }

    private static void showGuides(Context context, String key, int state) {
        // apply() writes to disk in the background but updates the in-memory values at once, so a
        // following needGuides call already sees the new state.
        prefs(context).edit().putInt(key, state).apply();
    }
}
