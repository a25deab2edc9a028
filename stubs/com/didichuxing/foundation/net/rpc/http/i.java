/*
 * Stand-in for an HTTP RPC response of the maker's network foundation library (not served), under
 * the short name the code uses: its status (f()), whether it succeeded (g()) and its body (d()).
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

    public int f() {
        return status;
    }

    public boolean g() {
        return status >= 200 && status < 300;
    }

    public f d() {
        return body;
    }
}
