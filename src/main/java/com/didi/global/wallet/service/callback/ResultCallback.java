/*
 * Single-method callback that hands one typed result to its receiver.
 */
package com.didi.global.wallet.service.callback;

public interface ResultCallback<Result> {
    void onResult(Result result);
}
