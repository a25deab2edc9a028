/*
 * Listener for a load's start, success, failure, error, finish and completion, with the bundle
 * result where there is one.
 */
package com.didiglobal.sdk.hummer.callback;

import com.didi.mait.sdk.bean.BundleResult;

public interface LoadStateListener {

    void onStart();

    void onSuccess(BundleResult result);

    void onFailure(Exception e, BundleResult result);

    void onError(String url, Exception e);

    void onFinish();

    void onComplete(BundleResult result);
}
