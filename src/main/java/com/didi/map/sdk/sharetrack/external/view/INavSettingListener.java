/*
 * Callback interface with one method, onLaunchThirdNav, which receives an Activity.
 */
package com.didi.map.sdk.sharetrack.external.view;

import android.app.Activity;

public interface INavSettingListener {

    void onLaunchThirdNav(Activity activity);

}
