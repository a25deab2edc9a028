/*
 * Storage backed by one SharedPreferences file opened in the constructor, with either the
 * application context or a given one. One editor created there is shared by all writes except
 * clear. The plain put and remove methods apply at once, and in doing so also write everything
 * staged earlier by the Chained methods, which only stage and return this. apply(callback) writes
 * staged changes synchronously and reports the result. putString, putStringChained, remove and
 * clear also record each call in the file log with the store name and key, and for strings the
 * value.
 */
package com.didichuxing.driver.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.foundation.a.h;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SharedPreferencesStorage extends StorageFactory {

    private final String name;
    private final Context context;
    private final SharedPreferences preferences;

    /**
     * Not final, but assigned only in the constructors.
     */
    private SharedPreferences.Editor editor;

    protected SharedPreferencesStorage(String name) {
        this.name = name;
        context = DriverApplication.getInstance();
        preferences = AssitHookUtil.getSharedPreferences(context, this.name, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    protected SharedPreferencesStorage(String name, Context context) {
        this.name = name;
        this.context = context;
        preferences = AssitHookUtil.getSharedPreferences(context, this.name, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    @Override
    public void clear() {
        DriverLogger.getInstance().logFile("SharedPreferencesStorage clear() mName=" + name);
        // Uses a new editor, so changes staged through the Chained methods on the shared editor
        // are neither cleared nor written here. They stay pending until the next apply on that
        // editor, which writes them on top of the cleared file.
        applyEditor(preferences.edit().clear());
    }

    @Override
    public void remove(String key) {
        DriverLogger.getInstance().logFile("SharedPreferencesStorage remove() mName=" + name + " key=" + key);
        applyEditor(editor.remove(key));
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        applyEditor(editor.putBoolean(key, value));
    }

    @Override
    public Storage putBooleanChained(String key, boolean value) {
        // Stages only: nothing reaches storage, and getBoolean keeps returning the stored value,
        // until apply or a non-chained put or remove runs.
        editor.putBoolean(key, value);
        return this;
    }

    @Override
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    @Override
    public void putInt(String key, int value) {
        applyEditor(editor.putInt(key, value));
    }

    @Override
    public Storage putIntChained(String key, int value) {
        editor.putInt(key, value);
        return this;
    }

    @Override
    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    @Override
    public void putLong(String key, long value) {
        applyEditor(editor.putLong(key, value));
    }

    @Override
    public Storage putLongChained(String key, long value) {
        editor.putLong(key, value);
        return this;
    }

    @Override
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    @Override
    public void putString(String key, String value) {
        DriverLogger.getInstance().logFile("SharedPreferencesStorage putString mName=" + name + " key=" + key + " value=" + value);
        // A null value removes the key, since SharedPreferences.Editor treats putString with null
        // as a remove.
        applyEditor(editor.putString(key, value));
    }

    @Override
    public Storage putStringChained(String key, String value) {
        DriverLogger.getInstance().logFile("SharedPreferencesStorage setString mName=" + name + " key=" + key + " value=" + value);
        editor.putString(key, value);
        return this;
    }

    @Override
    public Object getObject(String key, Object defValue) {
        ObjectInputStream ois = null;
        Object obj = null;
        try {
            // A missing or empty string returns defValue, and so does any exception while decoding
            // or reading. PreferenceStore.getObject returns null in those cases.
            String data = getString(key, null);
            if (TextUtils.isEmpty(data)) {
                return defValue;
            }
            byte[] temp = Base64.decode(data, Base64.DEFAULT);
            if (temp == null) {
                return defValue;
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(temp);
            ois = new ObjectInputStream(bais);
            obj = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        } finally {
            // h.a receives ois on every path, including the early returns, where ois is still
            // null.
            h.a((Closeable) ois);
        }
        return obj;
    }

    @Override
    public void putObject(String key, Object value) {
        if (value == null) {
            // A null value goes through putString with null, which removes the key and logs the
            // call.
            putString(key, null);
            return;
        }
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            // flush pushes bytes buffered by the ObjectOutputStream into baos before toByteArray
            // reads it.
            oos.flush();
            byte[] temp = baos.toByteArray();
            putString(key, Base64.encodeToString(temp, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            h.a(baos);
            h.a(oos);
        }
    }

    /**
     * This method is not part of the Storage interface, so only code holding a
     * SharedPreferencesStorage can call it. If serialization fails, the stack trace goes to the
     * file log and this is returned with nothing staged for the key.
     */
    public Storage putObjectChained(String key, Object value) {
        if (null == value) {
            return putStringChained(key, null);
        }
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            oos.flush();
            byte[] temp = baos.toByteArray();
            return putStringChained(key, Base64.encodeToString(temp, Base64.DEFAULT));
        } catch (Exception e) {
            DriverLogger.getInstance().writeLog(Log.getStackTraceString(e));
            return this;
        } finally {
            h.a(baos);
            h.a(oos);
        }
    }


    @Override
    public void apply(Callback callback) {
        // With editor null, the callback gets false at once; a null callback is simply skipped.
        if (editor == null) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        try {
            // Exceptions from commit or from the callback itself are dropped. If commit throws,
            // the callback is never called.
            applyEditor(editor, callback);
        } catch (Exception ignored) {}
    }

    private void applyEditor(SharedPreferences.Editor editor) {
        applyEditor(editor, null);
    }

    private void applyEditor(SharedPreferences.Editor editor, Callback callback) {
        // Without a callback, apply() returns before the disk write finishes. With one, commit()
        // reports the result. The debug line reaches logcat only in debug builds.
        if (callback != null) {
            // commit runs on the calling thread, so apply with a callback blocks until the write
            // ends and calls onResult before returning.
            callback.onResult(editor.commit());
        } else {
            editor.apply();
        }
        DriverLogger.getInstance().d("spsdk apply");
    }
}
