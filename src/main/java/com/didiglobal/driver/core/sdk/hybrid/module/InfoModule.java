/*
 * Answers the web page's bridge calls, each of which builds a JSONObject and passes it back
 * through the page's JsCallback. Most calls answer at once from singletons or the key-value store,
 * and a failed put is only logged, so the page still gets whatever keys were set before the
 * failure. Picking a contact takes two steps: pickContact saves the callback and starts the
 * picker, and the screen must later pass the picker's result Intent to onReadPhoneContactResult.
 * The permission and notification calls all go to one HybridPermissionHelper, which is created on
 * first use.
 */
package com.didiglobal.driver.core.sdk.hybrid.module;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.didi.onehybrid.bridge.JsCallback;
import com.didi.onehybrid.container.c;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.api.hybrid.AbstractHybridModule;
import com.didiglobal.driver.core.MmkvHelper;
import com.didiglobal.driver.core.app.base.AppStatusMonitor;
import com.didiglobal.driver.core.support.util.A3TokenManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's device and driver information: the location, the signed-in driver, the device token,
 * the contacts (picked, request 124, or all), permissions and notifications, the app's foreground
 * changes and the fuel type that the gas station map keeps.
 */
public class InfoModule extends AbstractHybridModule {

    /**
     * Created lazily by permissions(), so the module can be built before an Activity is available.
     */
    private HybridPermissionHelper permissionHelper;
    /**
     * Holds the callback of the single pending pick; a second pick before the result arrives
     * replaces it, so only the later caller is answered.
     */
    private JsCallback contactCallback;

    public InfoModule(c hybridContainer) {
        super(hybridContainer);
    }

    /**
     * Uses the Activity current at first use, and every later permission call reuses this helper.
     */
    private HybridPermissionHelper permissions() {
        if (permissionHelper == null) {
            permissionHelper = new HybridPermissionHelper(getActivity());
        }
        return permissionHelper;
    }

    /**
     * Lets calls without a callback run for their side effects only.
     */
    private static void answer(JsCallback callback, JSONObject result) {
        if (callback != null) {
            callback.onCallBack(result);
        }
    }

    /**
     * Answers with whatever the location provider last held, plus the session's city id.
     */
    public void getLocationInfo(JSONObject params, JsCallback callback) {
        LocationProvider location = LocationProvider.getInstance();
        JSONObject result = new JSONObject();
        try {
            result.put("lat", location.getLatitude());
            result.put("lng", location.getLongitude());
            result.put("accuracy", location.getAccuracy());
            result.put("cityid", SessionInfo.getInstance().getCityId());
        } catch (JSONException e) {
            DriverLogger.getInstance().logFile2("InfoModule", "location: " + e);
        }
        answer(callback, result);
    }

    /**
     * Reads every value from the SessionInfo singleton at call time, so the values reflect the
     * current sign-in.
     */
    public void getUserInfo(JSONObject params, JsCallback callback) {
        SessionInfo session = SessionInfo.getInstance();
        JSONObject result = new JSONObject();
        try {
            result.put("uid", session.getUserId());
            result.put("phone", session.getPhoneNumber());
            result.put("token", session.getAccessToken());
            result.put("did", session.getDeviceId());
            result.put("cityid", session.getCityId());
        } catch (JSONException e) {
            DriverLogger.getInstance().logFile2("InfoModule", "user: " + e);
        }
        answer(callback, result);
    }

    /**
     * Sends A3TokenManager's current token under the key "a3".
     */
    public void getA3Token(JSONObject params, JsCallback callback) {
        JSONObject result = new JSONObject();
        try {
            result.put("a3", A3TokenManager.getToken());
        } catch (JSONException e) {
            DriverLogger.getInstance().logFile2("InfoModule", "a3: " + e);
        }
        answer(callback, result);
    }

    /** Opens the contact picker; the screen hands the picked contact back (request 124). */
    public void getContact(JSONObject params, JsCallback callback) {
        pickContact(ContactsContract.Contacts.CONTENT_URI, callback);
    }

    /** The contact picker, showing only contacts with a phone number. */
    public void openFilteredContacts(JSONObject params, JsCallback callback) {
        pickContact(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, callback);
    }

    /**
     * With no Activity the pick never starts and the callback is never answered.
     */
    private void pickContact(Uri contacts, JsCallback callback) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Must be set before the picker starts, because onReadPhoneContactResult reads it when the
        // result comes back.
        contactCallback = callback;
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, contacts), 124);
    }

    /**
     * Must be called with the picker's result Intent; a null Intent or one without data ends the
     * pick without answering.
     */
    public void onReadPhoneContactResult(Intent data) {
        Uri picked = data == null ? null : data.getData();
        DriverLogger.getInstance().logFile2("InfoModule", "contact picked: " + picked);
        JsCallback callback = contactCallback;
        // Cleared before any check, so each pick is answered at most once even if the result is
        // delivered again.
        contactCallback = null;
        Activity activity = getActivity();
        // A cancelled pick (picked is null) or a missing Activity leaves the page unanswered.
        if (callback == null || picked == null || activity == null) {
            return;
        }
        JSONObject result = new JSONObject();
        // The try-with-resources closes the cursor even when reading a column throws.
        try (Cursor cursor = activity.getContentResolver().query(picked, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                result.put("name", column(cursor, ContactsContract.Contacts.DISPLAY_NAME));
                // Rows from the phone URI carry NUMBER directly. Rows from the contacts URI have
                // no such column, so column returns null and the number is looked up by the
                // contact's _ID instead.
                String phone = column(cursor, ContactsContract.CommonDataKinds.Phone.NUMBER);
                result.put("phone", phone != null ? phone : firstPhone(activity.getContentResolver(),
                        column(cursor, ContactsContract.Contacts._ID)));
            }
        } catch (Exception e) {
            DriverLogger.getInstance().logFile2("InfoModule", "contact: " + e);
        }
        // Called even when the cursor is empty, so the page can get an object with no name or
        // phone.
        callback.onCallBack(result);
    }

    /**
     * Reads one row per phone number, so a contact with two numbers appears twice in the array,
     * and a missing Activity gives an empty array.
     */
    public void getAllContacts(JSONObject params, JsCallback callback) {
        JSONArray contacts = new JSONArray();
        Activity activity = getActivity();
        if (activity != null) {
            try (Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, null, null, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    // JSONObject.put returns the object, which lets each entry be built in one
                    // expression.
                    contacts.put(new JSONObject()
                            .put("name", column(cursor, ContactsContract.Contacts.DISPLAY_NAME))
                            .put("phone", column(cursor, ContactsContract.CommonDataKinds.Phone.NUMBER)));
                }
            } catch (Exception e) {
                DriverLogger.getInstance().logFile2("InfoModule", "contacts: " + e);
            }
        }
        JSONObject result = new JSONObject();
        try {
            result.put("contacts", contacts);
        } catch (JSONException e) {
            DriverLogger.getInstance().logFile2("InfoModule", "contacts: " + e);
        }
        answer(callback, result);
    }

    /**
     * getColumnIndex gives -1 for an absent column; returning null here keeps getString from
     * throwing.
     */
    private static String column(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        return index < 0 ? null : cursor.getString(index);
    }

    /**
     * Returns the number from the first phone row whose CONTACT_ID matches, or null when there is
     * none.
     */
    private static String firstPhone(ContentResolver resolver, String contactId) {
        if (contactId == null) {
            return null;
        }
        try (Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null)) {
            return phones != null && phones.moveToFirst() ? column(phones, ContactsContract.CommonDataKinds.Phone.NUMBER) : null;
        }
    }

    /**
     * The permission calls pass the page's params and callback on unchanged; the helper decides
     * what to answer.
     */
    public void requestPermission(JSONObject params, JsCallback callback) {
        permissions().requestPermission(params, callback);
    }

    public void permissionCheck(JSONObject params, JsCallback callback) {
        permissions().checkPermissions(params, callback);
    }

    public void requestNotificationPermission(JSONObject params, JsCallback callback) {
        permissions().openNotificationSettings(params, callback);
    }

    public void checkNotificationPermission(JSONObject params, JsCallback callback) {
        permissions().getNotificationState(params, callback);
    }

    /** Tells the page each time the app goes to the background (1) or comes back (2). */
    public void registerAppBehaviorListener(JSONObject params, final JsCallback callback) {
        AppStatusMonitor.getInstance().addListener(new AppStatusMonitor.AppStatListener() {
            @Override
            public void onAppStatChanged(int event, Activity activity) {
                JSONObject result = new JSONObject();
                try {
                    result.put("state", event);
                } catch (JSONException e) {
                    DriverLogger.getInstance().logFile2("InfoModule", "state: " + e);
                }
                answer(callback, result);
            }
        });
    }

    /** The fuel type that the gas station map keeps. */
    public void getCurrentFuelType(JSONObject params, JsCallback callback) {
        // When no type has been stored, the page gets "".
        JSONObject result = new JSONObject();
        try {
            result.put("type", MmkvHelper.getString("app_visit_info", "gas_station_type", ""));
        } catch (JSONException e) {
            DriverLogger.getInstance().logFile2("InfoModule", "fuel: " + e);
        }
        answer(callback, result);
    }

    public void setCurrentFuelType(JSONObject params, JsCallback callback) {
        // optString gives "" for a missing key, so both an absent "type" and null params store an
        // empty type.
        String type = params == null ? "" : params.optString("type");
        MmkvHelper.putString("app_visit_info", "gas_station_type", type);
        // Answers with the value read back from the store, so the page sees what was actually
        // saved.
        getCurrentFuelType(params, callback);
    }

    /** The Hydra data platform is not part of this app: the page is told so (errno -1). */
    public void getHydraData(JSONObject params, JsCallback callback) {
        // Always answers errno -1 and never fetches anything.
        JSONObject result = new JSONObject();
        try {
            result.put("errno", -1);
        } catch (JSONException e) {
            DriverLogger.getInstance().logFile2("InfoModule", "hydra: " + e);
        }
        answer(callback, result);
    }
}
