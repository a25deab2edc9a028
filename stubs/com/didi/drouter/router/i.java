// Stand-in for DRouter, the maker's page and service router (served by no registry): a route
// request, that is the target uri, its extras and the context it starts from.
package com.didi.drouter.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public class i {
    /** The extras handed to the target. */
    public final Bundle a = new Bundle();
    private final Uri uri;
    Context context;
    Runnable next = () -> { };

    public i(String uri) {
        this.uri = Uri.parse(uri == null ? "" : uri);
    }

    public Bundle a() {
        return a;
    }

    public Context d() {
        return context;
    }

    public Uri e() {
        return uri;
    }

    /** The interceptor chain: a() lets the request go on. */
    public Chain g() {
        return new Chain(next);
    }

    public static final class Chain {
        private final Runnable next;

        Chain(Runnable next) {
            this.next = next;
        }

        public void a() {
            next.run();
        }
    }
}
