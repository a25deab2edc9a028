/*
 * Stand-in for the listener of the maker's HTTP DNS client (didihttpdns, not served): told when a
 * host has been resolved; a listener overrides what it needs.
 */
package didihttpdns.callback;

import java.util.List;

public interface HttpDnsListener {
    default void onResolved(String host, List<String> ips) {
    }
}
