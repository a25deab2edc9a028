/*
 * Stand-in for the request id helper of the maker's HTTP client (didihttp, not served), under the
 * short name the code uses: the same ids as RequestIdGenerator.
 */
package didihttp.internal.util;

import didihttp.internal.trace.RequestIdGenerator;

public final class DefaultMapPresenter {

    private DefaultMapPresenter() {
    }

    public static String generateRequestId(String prefix) {
        return RequestIdGenerator.generate(prefix);
    }
}
