/*
 * Creates a View from an int resource for a Context and a container, with an overload that takes
 * an attach flag.
 */
package com.didiglobal.service_api.bridge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ViewFactory {

    View createView(Context context, ViewGroup container, int resource);

    View createView(Context context, ViewGroup container, int resource, boolean attachRoot);
}
