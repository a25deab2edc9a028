/*
 * Base class for Storage implementations. Its static create methods return a new
 * SharedPreferencesStorage for a preferences name on each call, using the application context or a
 * given one. getStorageDir delegates to StorageUtils.
 */
package com.didichuxing.driver.sdk.storage;

import android.content.Context;

import com.didichuxing.driver.sdk.util.StorageUtils;

import java.io.File;

/**
 * StorageDir use the ".WL"
 */
public abstract class StorageFactory implements Storage {

    public static File getStorageDir() {
        return StorageUtils.getStorageDir(".WL");
    }

    public static SharedPreferencesStorage create(String name) {
        return new SharedPreferencesStorage(name);
    }

    public static SharedPreferencesStorage create(String name, Context context) {
        return new SharedPreferencesStorage(name, context);
    }
}
