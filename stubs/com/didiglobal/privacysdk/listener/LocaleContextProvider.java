/*
 * Stand-in for the privacy SDK's hook (com.didiglobal.privacysdk.listener), the maker's library,
 * not rebuilt: the context in the app's language for the privacy center's pages.
 */
package com.didiglobal.privacysdk.listener;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public interface LocaleContextProvider {
    Context wrapContext(Context context, FragmentActivity activity);
}
