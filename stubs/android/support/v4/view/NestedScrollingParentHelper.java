/*
 * Stand-in for the Android support library (android.support, not served by the registry), which the
 * served SmartRefreshLayout AAR was built against: the same class over its AndroidX successor.
 */
package android.support.v4.view;

import android.view.ViewGroup;

public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
