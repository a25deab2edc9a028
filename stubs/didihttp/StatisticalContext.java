/*
 * Stand-in for the statistics of one call of the maker's HTTP client (didihttp, not served): the
 * request, and the figures the client measured, written into a map.
 */
package didihttp;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StatisticalContext {

    private final Request request;
    private final Map<String, Object> figures = new LinkedHashMap<>();

    public StatisticalContext(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    public void put(String name, Object value) {
        figures.put(name, value);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void writeStatistics(Map map) {
        map.putAll(figures);
    }
}
