/*
 * Base for typed key-value stores on Android SharedPreferences. A subclass names the file through
 * getPreferenceName, and the file and one editor are opened lazily on first use and then reused.
 * The plain put methods only stage changes on that shared editor. The changes reach storage when
 * flush, remove, clear or any AndApply method next calls apply, which writes every staged change
 * together. putObject and getObject keep a Serializable object as a Base64 string under a key.
 */
package com.didichuxing.driver.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class PreferenceStore {

    /**
     * Opened on the first getPreferences call and never reset, so getPreferenceName is read only
     * once per instance.
     */
    private SharedPreferences preferences;

    /**
     * One editor is reused for every write, and apply sends everything staged on it since the last
     * apply. A putInt left unflushed is therefore written by the next putStringAndApply, whatever
     * its key.
     */
    private SharedPreferences.Editor editor;

    private SharedPreferences getPreferences() {
        if (null == preferences) {
            String name = getPreferenceName();
            if (TextUtils.isEmpty(name)) {
                // A null or empty name falls back to the subclass's simple class name, so a
                // subclass DriverPrefs uses the file DriverPrefs.
                name = getClass().getSimpleName();
            }

            preferences = AssitHookUtil.getSharedPreferences(DriverApplication.getInstance(), name, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    private SharedPreferences.Editor getEditor() {
        if (null == editor) {
            editor = getPreferences().edit();
        }
        return editor;
    }

    private void applyEdits() {
        SharedPreferences.Editor tempEditor = getEditor();
        // apply returns before the disk write finishes and gives no result, so callers get no
        // signal if the write fails.
        tempEditor.apply();
    }

    /**
     * when string is null or empty remove item
     */
    public void putString(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            getEditor().putString(key, value);
        } else {
            getEditor().remove(key);
        }
    }

    public void putInt(String key, int value) {
        getEditor().putInt(key, value);
    }

    public void putBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value);
    }

    public void putLong(String key, long value) {
        getEditor().putLong(key, value);
    }

    protected abstract String getPreferenceName();

    /**
     * Required after putString, putInt, putBoolean or putLong. Until then their changes stay only
     * in the editor, and getString and the other readers still return the old values.
     */
    public void flush() {
        applyEdits();
    }

    /**
     * when string is null or empty remove item
     */
    public void putStringAndApply(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            getEditor().putString(key, value);
        } else {
            getEditor().remove(key);
        }
        // Besides this key, any change staged earlier through the plain put methods is written by
        // the same apply.
        applyEdits();
    }

    public String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public void putIntAndApply(String key, int value) {
        getEditor().putInt(key, value);
        applyEdits();
    }

    public boolean contains(String key) {
        return getPreferences().contains(key);
    }

    public float getFloat(String key, float defaultValue) {
        return getPreferences().getFloat(key, defaultValue);
    }

    public void putFloatAndApply(String key, float value) {
        getEditor().putFloat(key, value);
        applyEdits();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public void putBooleanAndApply(String key, boolean value) {
        getEditor().putBoolean(key, value);
        applyEdits();
    }

    public long getLong(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    public void putLongAndApply(String key, long value) {
        getEditor().putLong(key, value);
        applyEdits();
    }

    /**
     * 存储Object对象
     */
    public void putObject(String key, Object obj) {
        // A null object removes the key, through the empty-value branch of putStringAndApply.
        if (obj == null) {
            putStringAndApply(key, null);
            return;
        }
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            // Uses Java serialization, so obj and everything it references must be Serializable.
            // If not, writeObject throws an IOException, it is printed, and the stored value is
            // left as it was.
            oos.writeObject(obj);
            byte[] temp = baos.toByteArray();
            // Base64.DEFAULT output can contain line breaks; getObject decodes with the same flag.
            putStringAndApply(key, Base64.encodeToString(temp, Base64.DEFAULT));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public Object getObject(String key) {
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        Object obj = null;
        try {
            String data = getString(key, "");
            // A missing key reads back as an empty string, so a missing key and a stored empty
            // string both give null.
            if (TextUtils.isEmpty(data)) {
                return obj;
            }
            byte[] temp = Base64.decode(data, Base64.DEFAULT);
            if (temp == null) {
                return obj;
            }
            bais = new ByteArrayInputStream(temp);
            ois = new ObjectInputStream(bais);
            obj = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }

    public void remove(String key) {
        getEditor().remove(key);
        applyEdits();
    }

    public void clear() {
        // The clear and any puts staged earlier on the same editor go out in one apply.
        // SharedPreferences performs the clear before the puts of that edit, so those puts
        // survive.
        getEditor().clear();
        applyEdits();
    }

    // Subclasses call these under a second name too.

    public String getString2(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public int getInt2(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public long getLong2(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    public boolean getBoolean2(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    public void putString2(String key, String value) {
        putString(key, value);
    }

    public void putInt2(String key, int value) {
        putInt(key, value);
    }

    public void putLong2(String key, long value) {
        putLong(key, value);
    }

    public void clear2() {
        clear();
    }
}
