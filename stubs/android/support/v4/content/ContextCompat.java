/*
 * Stand-in for the Android support library (android.support, not served by the registry), which the
 * served SmartRefreshLayout AAR was built against: the same class over its AndroidX successor.
 */
package android.support.v4.content;

public class ContextCompat extends androidx.core.content.ContextCompat {
    protected ContextCompat() {
    }
}
