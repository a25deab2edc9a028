/*
 * Page view that also exposes the ViewGroup hosting child page views.
 */
package com.didiglobal.driver.common.mvp;

import android.view.View;
import android.view.ViewGroup;

public interface ContainerView<V extends View, G extends ViewGroup> extends PageView<V> {

    G getContainer();
}
