/*
 * Stand-in for an HTTP RPC request of the maker's network foundation library (not served), under
 * the short name the code uses: its url, built through h.a_2 (b(url) or c(url), then a()).
 */
package com.didichuxing.foundation.net.rpc.http;

public final class h {

    private final String url;

    private h(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public static final class a_2 {
        private String url;

        public a_2 b(String url) {
            this.url = url;
            return this;
        }

        public a_2 c(String url) {
            return b(url);
        }

        public h a() {
            return new h(url);
        }
    }
}
