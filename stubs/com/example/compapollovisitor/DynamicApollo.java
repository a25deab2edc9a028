package com.example.compapollovisitor;

import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.l;

/**
 * Stand-in for the toggle visitor library's DynamicApollo, outside code that no registry serves: a
 * toggle whose name is handed out by another toggle. The toggle getToggleKey() holds, under
 * getABParam(), the name of the experiment to read; without it the AB parameter itself is the name.
 */
public abstract class DynamicApollo extends BaseApollo {
    protected abstract String getABParam();

    protected abstract String getToggleKey();

    @Override
    protected String getKey() {
        l toggle = a_2.a(getToggleKey());
        String name = toggle != null && toggle.c() && toggle.d() != null ? toggle.d().a(getABParam(), "") : "";
        return name == null || name.isEmpty() ? getABParam() : name;
    }
}
