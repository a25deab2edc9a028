/*
 * Stand-in for Tencent Matrix's native hook manager (matrix-hooks: native code that can't load on
 * the JVM host). It keeps the hooks added; committing them installs nothing here.
 */
package com.tencent.matrix.hook;

import java.util.LinkedHashSet;
import java.util.Set;

public final class HookManager {

    public static final HookManager INSTANCE = new HookManager();

    private final Set<AbsHook> hooks = new LinkedHashSet<>();

    private HookManager() {
    }

    public HookManager addHook(AbsHook hook) {
        hooks.add(hook);
        return this;
    }

    public void commitHooks() {
    }
}
