/*
 * Lazily creates one shared Gson instance with double-checked locking; the volatile field makes
 * the fully built instance visible to other threads.
 */
package com.didichuxing.driver.model;

import com.google.gson.Gson;

/**
 * 用于gson对象的single holder
 */

public final class GsonHolder {

    private volatile static Gson gson;

    public static Gson getGson() {

        if (gson == null) {
            synchronized (GsonHolder.class) {
                if (gson == null) {
                    gson = new Gson();
                }
            }
        }

        return gson;
    }

}
