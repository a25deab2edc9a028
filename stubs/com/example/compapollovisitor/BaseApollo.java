/*
 * Stand-in for the toggle visitor library's BaseApollo (com.example.compapollovisitor), outside
 * code that no registry serves: a feature toggle read through the toggle SDK. init() reads the
 * toggle named by getKey(), records the visit, and hands its parameters to initParams when it is
 * on. The toggle is read once, or again on each init() while reAllow() is true.
 */
package com.example.compapollovisitor;

import com.didichuxing.apollo.sdk.ApolloParams;
import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.j;
import com.didichuxing.apollo.sdk.l;

public abstract class BaseApollo {
    private boolean read;
    private boolean allowed;

    protected abstract String getKey();

    protected abstract boolean reAllow();

    public void init() {
        if (read && !reAllow()) {
            return;
        }
        read = true;
        String key = getKey();
        ApolloVisitHelper.getInstance().addApolloKey(key);
        l toggle = a_2.a(key);
        allowed = toggle != null && toggle.c();
        if (toggle != null && toggle.c() && toggle.d() != null) {
            if (toggle.d() instanceof ApolloParams) {
                initParams((ApolloParams) toggle.d());
            } else {
                initParams(toggle.d());
            }
        }
    }

    /** The parameters of the toggle when it is on; by default handed to initParams(j). */
    protected void initParams(ApolloParams params) {
        initParams((j) params);
    }

    protected void initParams(j params) {
    }

    /** Whether the toggle is on; read on first use, and again on each call while reAllow() is true. */
    public boolean allow() {
        init();
        return allowed;
    }
}
