/*
 * Key-value store for per-order serving state, forwarding every Storage call to one backing store
 * named "serving_preference". On top of the plain accessors it offers named setters and getters.
 * Each of these maps to one fixed key, with false as the default for the flags and null for the
 * charging oid. The backing store is static, so every instance, including the one from
 * getInstance, reads and writes the same data.
 */
package com.didichuxing.driver.orderflow.common.preference;

import com.didichuxing.driver.sdk.storage.Storage;
import com.didichuxing.driver.sdk.storage.StorageFactory;

public class ServingPreference implements Storage {

    /**
     * Created once when the class is initialized and shared by all instances.
     */
    private static final Storage preferences = StorageFactory.create("serving_preference");

    private static ServingPreference instance = null;

    /**
     * Synchronized, so concurrent first calls cannot create two singletons; the implicit public
     * constructor still allows other instances, which share the same static store.
     */
    public static synchronized ServingPreference getInstance() {
        if (instance == null) {
            instance = new ServingPreference();
        }
        return instance;
    }

    @Override
    public void clear() {
        // Wipes every key in the backing store, including the charging oid and all notification
        // flags.
        preferences.clear();
    }

    @Override
    public void remove(String key) {
        preferences.remove(key);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        preferences.putBoolean(key, value);
    }

    @Override
    public Storage putBooleanChained(String key, boolean value) {
        // The chained puts return the backing store, not this wrapper, so further chained calls go
        // straight to the store.
        return preferences.putBooleanChained(key, value);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    @Override
    public void putInt(String key, int value) {
        preferences.putInt(key, value);
    }

    @Override
    public Storage putIntChained(String key, int value) {
        return preferences.putIntChained(key, value);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    @Override
    public void putLong(String key, long value) {
        preferences.putLong(key, value);
    }

    @Override
    public Storage putLongChained(String key, long value) {
        return preferences.putLongChained(key, value);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public void putString(String key, String value) {
        preferences.putString(key, value);
    }

    @Override
    public Storage putStringChained(String key, String value) {
        return preferences.putStringChained(key, value);
    }

    @Override
    public Object getObject(String key, Object defaultObject) {
        return preferences.getObject(key, defaultObject);
    }

    @Override
    public void putObject(String key, Object values) {
        preferences.putObject(key, values);
    }

    @Override
    public void apply(Callback callback) {
        // The callback is handed unchanged to the backing store's apply.
        preferences.apply(callback);
    }

    public void setChargingOid(String oid) {
        putString("charging_oid", oid);
    }

    public String getChargingOid() {
        // Returns null when no charging order has been stored, or after remove or clear.
        return getString("charging_oid", null);
    }

    public void setArriveFromStationPlay(boolean play) {
        // Stored under "arrive_from_station_play" and read back with false as the default.
        putBoolean("arrive_from_station_play", play);
    }

    public boolean isArriveFromStationPlay() {
        return getBoolean("arrive_from_station_play", false);
    }

    /**
     * 是否播报过tts
     */
    public void setBroadcastTts(boolean isBroadcast) {
        putBoolean("is_broadcast_tts", isBroadcast);
    }

    public boolean isBroadcastTts() {
        return getBoolean("is_broadcast_tts", false);
    }

    public void setNotifyApi(boolean isBroadcast) {
        // Despite the parameter name, the value is stored under "is_notifyapi", separate from the
        // TTS flag.
        putBoolean("is_notifyapi", isBroadcast);
    }

    public boolean isNotifyApi() {
        return getBoolean("is_notifyapi", false);
    }

    public void setHasCashPayNotify(boolean hasNotified) {
        // Each has-notified flag reads false until set, so a cleared store lets the matching
        // notice or voice play again.
        putBoolean("has_cash_pay_notify", hasNotified);
    }

    public boolean hasCashPayNotify() {
        return getBoolean("has_cash_pay_notify", false);
    }

    public void setHasDestOneMinNotify(boolean hasNotified) {
        putBoolean("has_dest_one_min_notify", hasNotified);
    }

    public boolean hasDestOneMinNotify() {
        return getBoolean("has_dest_one_min_notify", false);
    }

    public void setHasPlayPaymentChangeVoice(boolean hasNotified) {
        putBoolean("has_play_paymentchange_voice", hasNotified);
    }

    public boolean hasPlayPaymentChangeVoice() {
        return getBoolean("has_play_paymentchange_voice", false);
    }

    public boolean isBroadcastLostAndFound() {
        // Uses the key "is_broadcast_lostand_found" with false as the default, shared with the
        // setter below.
        return getBoolean("is_broadcast_lostand_found", false);
    }

    public void setBroadcastLostAndFound(boolean isBroadcast) {
        putBoolean("is_broadcast_lostand_found", isBroadcast);
    }

}
