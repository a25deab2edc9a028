/*
 * Persists string, int and long values for the SDK in one private SharedPreferences file whose
 * name is built from the app name. Writes go through one shared Editor guarded by a ReentrantLock.
 * The save methods either commit on the calling thread or hand the commit to a newly started
 * ThreadTask, depending on OmegaConfig.SWITCH_SAVED_STATE_SYNC. Reads go straight to the
 * SharedPreferences and take no lock.
 */
package com.didichuxing.omega.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.didichuxing.omega.sdk.analysis.AnalysisHelper;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.threadpool.ThreadRegistry;
import com.didichuxing.omega.sdk.common.threadpool.ThreadTask;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PreferenceStore {

    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;
    /**
     * Holds the app name plus "_omega_sdk"; qualifyName appends the app name again, so an app
     * named "demo" gets the file "demo_omega_sdkdemo".
     */
    private String fileName;

    /**
     * Serialises every use of the shared editor so one thread's put and commit are not interleaved
     * with another thread's.
     */
    private final Lock lock = new ReentrantLock();

    public PreferenceStore(Context context) {
        // Must be assigned before qualifyName runs in the next statement, or the file name would
        // begin with "null".
        this.fileName = AnalysisHelper.getAppName(context) + "_omega_sdk";

        this.prefs = AssitHookUtil.getSharedPreferences(context, qualifyName(AnalysisHelper.getAppName(context)),
                Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    public void saveString(final String key, final String value) {
        // When the switch is off, the write runs on a freshly started ThreadTask and this method
        // may return before the value is stored; when it is on, the commit happens here.
        if (!OmegaConfig.SWITCH_SAVED_STATE_SYNC) {
            new ThreadTask() {
                @Override
                public void run() {
                    ThreadRegistry.register(Thread.currentThread(), this.getClass().getName());
                    commitString(key, value);
                }
            }.start();
        } else {
            commitString(key, value);
        }

    }


    public void commitString(String key, String value) {
        lock.lock();
        try {
            editor.putString(key, value);
            // commit writes to disk before returning, unlike apply in remove, which only schedules
            // the write.
            editor.commit();
        } finally {
            lock.unlock();
        }

    }

    public void remove(String key) {
        lock.lock();
        try {
            editor.remove(key);
            editor.apply();
        } finally {
            lock.unlock();
        }
    }

    public void saveInt(final String key, final int value) {
        if (!OmegaConfig.SWITCH_SAVED_STATE_SYNC) {
            new ThreadTask() {
                @Override
                public void run() {
                    ThreadRegistry.register(Thread.currentThread(), this.getClass().getName());
                    commitInt(key, value);
                }
            }.start();
        } else {
            commitInt(key, value);
        }
    }

    public void commitInt(String key, int value) {
        lock.lock();
        try {
            editor.putInt(key, value);
            editor.commit();
        } finally {
            lock.unlock();
        }

    }

    public void saveLong(final String key, final long value) {
        if (!OmegaConfig.SWITCH_SAVED_STATE_SYNC) {
            new ThreadTask() {
                @Override
                public void run() {
                    ThreadRegistry.register(Thread.currentThread(), this.getClass().getName());
                    commitLong(key, value);
                }
            }.start();
        } else {
            commitLong(key, value);
        }
    }

    public void commitLong(String key, long value) {
        lock.lock();
        try {
            editor.putLong(key, value);
            editor.commit();
        } finally {
            lock.unlock();
        }

    }

    public String getString(String key) {
        // A missing key yields null rather than a default value.
        return prefs.contains(key) ? prefs.getString(key, null) : null;
    }

    public String getStringWithDefault(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public long getLong(String key) {
        // An absent key reads as 0, so it cannot be told apart from a stored 0.
        return prefs.getLong(key, 0);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }


    private String qualifyName(String name) {
        return fileName + name;
    }

}
