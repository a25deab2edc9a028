/*
 * Shows a tip, a titled dialog, or a typed message.
 */
package com.didiglobal.service_api.bridge;

public interface MessagePresenter {
    void showTip(String message);

    void showDialog(String title, String message);

    void showMessage(int type, String message);
}
