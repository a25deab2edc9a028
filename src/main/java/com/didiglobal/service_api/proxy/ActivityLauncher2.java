/*
 * Declares launching from a FragmentActivity with two boolean flags, and handling a returned
 * result code and Intent.
 */
package com.didiglobal.service_api.proxy;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public interface ActivityLauncher2 {
    void handleResult(int resultCode, Intent data);

    void launch(FragmentActivity activity, boolean flag, boolean extraFlag);
}
