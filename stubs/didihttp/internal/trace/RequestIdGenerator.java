/*
 * Stand-in for the request id maker of the maker's HTTP client (didihttp, not served): a random
 * 32-digit hex id, after the given prefix when there is one.
 */
package didihttp.internal.trace;

import java.util.UUID;

public final class RequestIdGenerator {

    private RequestIdGenerator() {
    }

    public static String generate(String prefix) {
        String id = UUID.randomUUID().toString().replace("-", "");
        return prefix == null ? id : prefix + id;
    }
}
