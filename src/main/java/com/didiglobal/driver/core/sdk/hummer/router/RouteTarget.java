/*
 * Immutable pair of a URL and an integer type; only the URL has a getter, which GDHmApolloHandler
 * reads.
 */
package com.didiglobal.driver.core.sdk.hummer.router;

public final class RouteTarget {
    private final String url;
    private final int type;

    public RouteTarget(final String url, final int type) {
        this.url = url;
        this.type = type;
    }

    public final String getUrl() {
        return url;
    }
}
