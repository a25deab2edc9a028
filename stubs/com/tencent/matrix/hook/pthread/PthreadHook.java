/*
 * Stand-in for Tencent Matrix's native pthread hook (matrix-hooks: native code that can't load on
 * the JVM host): holds its thread stack shrink configuration.
 */
package com.tencent.matrix.hook.pthread;

import com.tencent.matrix.hook.AbsHook;

import java.util.ArrayList;
import java.util.List;

public final class PthreadHook extends AbsHook {

    public static final PthreadHook INSTANCE = new PthreadHook();

    private ThreadStackShrinkConfig threadStackShrinkConfig;

    private PthreadHook() {
    }

    public PthreadHook setThreadStackShrinkConfig(ThreadStackShrinkConfig config) {
        threadStackShrinkConfig = config;
        return this;
    }

    public static final class ThreadStackShrinkConfig {
        boolean enabled;
        final List<String> ignoreCreatorSoPatterns = new ArrayList<>();

        public ThreadStackShrinkConfig setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public ThreadStackShrinkConfig addIgnoreCreatorSoPatterns(String pattern) {
            ignoreCreatorSoPatterns.add(pattern);
            return this;
        }
    }
}
