/*
 * Gives the permission aspect a Context for objects that lack one.
 */
package com.didiglobal.permission.annotation.core;

import android.content.Context;

public interface ContextSupplier {
    Context getContext();
}
