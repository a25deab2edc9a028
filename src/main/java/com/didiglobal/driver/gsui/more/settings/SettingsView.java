package com.didiglobal.driver.gsui.more.settings;

import com.didiglobal.driver.gsui.more.settings.model.SettingsResponse;

/**
 * Settings view interface
 */
public interface SettingsView {

    /**
     * Displays the drivers settings info.
     *
     * @param response drivers settings response.
     */
    void showSettings(SettingsResponse response);

    /**
     * Shows the loading dialog.
     */
    void getPageName();

    /**
     * Shows error.
     *
     * @param msg The error message display on toast or other dialogs.
     */
    void showError(String msg);

    /**
     * Dismisses the loading dialog
     */
    void onDismiss();
}
