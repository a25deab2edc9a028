/*
 * Stand-in for the Android support library (android.support, not served by the registry), which the
 * served SmartRefreshLayout AAR was built against: the same class over its AndroidX successor.
 */
package android.support.design.widget;

import android.content.Context;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
