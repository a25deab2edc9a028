/*
 * Contract for displaying a prepared dialog, optionally inside a given FragmentActivity.
 */
package com.didiglobal.driver.core.support.util.dialog.a;

import androidx.fragment.app.FragmentActivity;

/**
 * Shows a prepared dialog.
 */
public interface DialogShower {

    void show();

    void showIn(FragmentActivity activity);

}
