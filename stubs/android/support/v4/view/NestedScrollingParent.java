/*
 * Stand-in for the Android support library (android.support, not served by the registry), which the
 * served SmartRefreshLayout AAR was built against: the same class over its AndroidX successor.
 */
package android.support.v4.view;

public interface NestedScrollingParent extends androidx.core.view.NestedScrollingParent {
}
