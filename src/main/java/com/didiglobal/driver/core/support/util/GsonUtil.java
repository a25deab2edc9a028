/*
 * Builds one shared default Gson on first use with double-checked locking; the volatile field
 * publishes it to threads that read it outside the lock.
 */
package com.didiglobal.driver.core.support.util;

import com.google.gson.Gson;

public final class GsonUtil {

    private static volatile Gson gson = null;

    public static Gson getGson(){
        if(gson == null){
            synchronized (GsonUtil.class){
                if(gson == null){
                    gson = new Gson();
                }
            }
        }
        return gson;
    }
}
