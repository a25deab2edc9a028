/*
 * Stand-in for the maker's network engine (didinet, not served): the hook that reports the
 * engine's own events.
 */
package didinet;

import java.util.Map;

public interface NetEventTracker {
    void trackEvent(String event, String code, Map params);
}
