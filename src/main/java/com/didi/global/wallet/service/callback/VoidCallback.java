/*
 * Single-method callback that signals an event without passing any data.
 */
package com.didi.global.wallet.service.callback;

public interface VoidCallback {

    void onCallback();
}
