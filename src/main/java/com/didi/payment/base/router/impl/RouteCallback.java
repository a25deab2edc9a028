package com.didi.payment.base.router.impl;

import android.content.Intent;

/** How a routed page ended: whether it succeeded, and the data it handed back. */
public interface RouteCallback {
    void onResult(boolean success, Intent data);
}
