/*
 * Stores values in one SharedPreferences file in two ways. Each put, remove or clear commits its
 * own editor at once, while the *Chained puts collect on one shared editor that apply later
 * commits in a single write. Objects are kept as Java-serialized bytes in a Base64 string, and
 * reads see chained values only after apply.
 */
package com.didichuxing.driver.sdk.storage;

import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A Storage over one preferences file: the put methods commit at once, the *Chained ones queue on
 * an editor that apply writes.
 */
final class PreferencesStorage implements Storage {

    private final SharedPreferences preferences;
    /**
     * The editor the chained puts share; it is null when nothing is queued, and apply sets it back
     * to null.
     */
    private SharedPreferences.Editor pending;

    PreferencesStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    @Override
    public Object getObject(String key, Object defValue) {
        // A missing key returns defValue without decoding; otherwise the Base64 bytes are
        // deserialized into a new object.
        String data = preferences.getString(key, null);
        if (data == null) {
            return defValue;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return defValue;
        }
    }

    @Override
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    @Override
    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    @Override
    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    @Override
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    /** A value that can't be serialized is not stored. */
    @Override
    public void putObject(String key, Object value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            return;
        }
        // Stored like any string, so it commits at once and getObject reads it back as a new copy.
        putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
    }

    @Override
    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }

    @Override
    public void clear() {
        preferences.edit().clear().commit();
    }

    @Override
    public synchronized void apply(Callback callback) {
        // With nothing queued, success is true; otherwise one synchronous commit writes the queue.
        // For example, putStringChained("a","1").putIntChained("b",2).apply(cb) writes both values
        // and passes commit's result to cb.
        boolean success = pending == null || pending.commit();
        // Cleared even when commit fails, so the next chained put starts a fresh editor and the
        // failed edits are not retried.
        pending = null;
        if (callback != null) {
            callback.onResult(success);
        }
    }

    @Override
    public Storage putStringChained(String key, String value) {
        editor().putString(key, value);
        return this;
    }

    @Override
    public Storage putIntChained(String key, int value) {
        editor().putInt(key, value);
        return this;
    }

    @Override
    public Storage putLongChained(String key, long value) {
        editor().putLong(key, value);
        return this;
    }

    @Override
    public Storage putBooleanChained(String key, boolean value) {
        editor().putBoolean(key, value);
        return this;
    }

    /**
     * Synchronized, so two first chained puts can't each create an editor and lose one of their
     * values.
     */
    private synchronized SharedPreferences.Editor editor() {
        if (pending == null) {
            pending = preferences.edit();
        }
        return pending;
    }
}
