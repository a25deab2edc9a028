package com.didiglobal.ui.context;

import android.content.Context;

/**
 * Hands the UI kit a context that outlives screens.
 */
public interface ContextProvider {
    Context getContext();
}
