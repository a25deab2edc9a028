package com.didi.gsui.orderflow.common;

import android.os.Bundle;

/**
 * Abstract base of the order flows: each starts with the bundle that its caller hands in.
 */
public abstract class BaseOrderFlow {
    public abstract void start(Bundle bundle);
}
