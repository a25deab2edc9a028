/*
 * Base for recovery steps: start stores the Context and then calls execute, and stopsChain tells
 * the controller whether its run ends with onExit.
 */
package com.zaldanix.safemodesdk.strategy;

import android.content.Context;

public abstract class Strategy {

    protected Context context;

    void start(Context context) {
        this.context = context;
        execute();
    }

    abstract void execute();

    int getPriority() {
        return 0;
    }

    abstract boolean stopsChain();

    void onExit() {
        
    }
}
