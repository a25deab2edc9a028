/*
 * Exposes the view group into which ParentComponent adds child views.
 */
package com.didiglobal.driver.home.presenter;

import android.view.ViewGroup;

public interface ContainerHost {
    ViewGroup getContainer();
}
