/*
 * Stand-in for the dialog theme settings of the maker's common UI library (not served): the
 * settings the app gives its dialogs; none is set here, so every dialog keeps its own look.
 */
package com.didi.sdk.view.dialog;

public final class DialogThemeManager {

    private static final DialogThemeManager INSTANCE = new DialogThemeManager();

    private final Config config = new Config();

    private DialogThemeManager() {
    }

    public static DialogThemeManager getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public static final class Config {
        private int loadingDrawable;

        /** The loading indicator's drawable; 0 for none. */
        public int getLoadingDrawable() {
            return loadingDrawable;
        }

        public Config setLoadingDrawable(int loadingDrawable) {
            this.loadingDrawable = loadingDrawable;
            return this;
        }
    }
}
