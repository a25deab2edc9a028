package com.didi.map.setting.common.store;

import android.content.Context;

/** Stand-in for the map settings library: the same settings store under its store package. */
public class ActivitySettings extends com.didi.map.setting.common.impl.ActivitySettings {
    public ActivitySettings(Context context) {
        super(context);
    }
}
