/*
 * Plain stand-in for the common UI library's theme manager (com.android.didi.theme), the maker's
 * library, not served: the app's own theme (AppTheme) stands, so starting it keeps only the
 * application.
 */
package com.android.didi.theme;

import android.app.Application;

public final class DidiThemeManager {
    private static final DidiThemeManager INSTANCE = new DidiThemeManager();
    private Application application;

    private DidiThemeManager() {
    }

    public static DidiThemeManager getIns() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
