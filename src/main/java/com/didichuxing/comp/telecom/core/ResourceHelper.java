/*
 * Resolves an Android string resource id to text through the context held by ContextProvider. It
 * returns null instead of throwing.
 */
package com.didichuxing.comp.telecom.core;

import android.content.Context;

/**
 * 资源工具。
 */
public final class ResourceHelper {

    public static final ResourceHelper INSTANCE = new ResourceHelper();

    private ResourceHelper() {
    }

    /**
     * Returns null for a null id, for a missing context, or for any exception from getString, such
     * as an unknown id. Callers must therefore handle null.
     */
    public final String getResourceString(Integer resId) {
        if (resId == null) {
            return null;
        } else {
            Context context = ContextProvider.Companion.getInstance().getContext();
            try {
                return context != null ? context.getString(resId) : null;
            } catch (Exception ex) {
                return null;
            }
        }
    }

}
