/*
 * Stand-in for an HTTP RPC response of the maker's network foundation library (not served), under
 * the short name the code uses: its status and, through d(), its body.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.http.f;

public final class i {

    private final int status;
    private final f body;

    public i(int status, f body) {
        this.status = status;
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    public f d() {
        return body;
    }
}
