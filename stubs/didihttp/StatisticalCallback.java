/*
 * Stand-in for the statistics hook of the maker's HTTP client (didihttp, not served): called with
 * each finished call's statistics.
 */
package didihttp;

public interface StatisticalCallback {
    void onStatisticalDataCollected(StatisticalContext context);
}
