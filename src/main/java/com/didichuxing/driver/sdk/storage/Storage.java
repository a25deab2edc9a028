package com.didichuxing.driver.sdk.storage;

import android.content.Context;

import com.didichuxing.driver.sdk.DriverApplication;

/**
 * Key-value store. The put methods write immediately, and the *Chained methods only queue until
 * apply is called.
 */
public interface Storage {

    /** The store kept in the preferences file of that name. */
    static Storage create(String name, Context context) {
        return new PreferencesStorage(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    static Storage create(String name) {
        return create(name, DriverApplication.getInstance());
    }

    String getString(String key, String defValue);

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    boolean getBoolean(String key, boolean defValue);

    /**
     * The object is stored as serialized Base64 text. defValue is returned when the entry is
     * missing or unreadable.
     */
    @Deprecated
    Object getObject(String key, Object defValue);

    void putString(String key, String value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putBoolean(String key, boolean value);

    @Deprecated
    void putObject(String key, Object value);

    /**
     * @param key   The key to remove
     */
    void remove(String key);

    void clear();

    /**
     * This writes all edits queued by the *Chained methods.
     */
    void apply(Callback callback);

    /**
     * @param key     The name of the preference to modify
     * @param value   The new value for the preference
     * @return  Returns   the same Storage object for chaining calls
     */
    Storage putStringChained(String key, String value);

    /**
     * @param key     The name of the preference to modify
     * @param value   The new value for the preference
     * @return  Returns   the same Storage object for chaining calls
     */
    Storage putIntChained(String key, int value);

    /**
     * @param key     The name of the preference to modify
     * @param value   The new value for the preference
     * @return  Returns   the same Storage object for chaining calls
     */
    Storage putLongChained(String key, long value);

    /**
     * @param key     The name of the preference to modify
     * @param value   The new value for the preference
     * @return  Returns   the same Storage object for chaining calls
     */
    Storage putBooleanChained(String key, boolean value);

    interface Callback {
        void onResult(boolean success);
    }
}
