/*
 * Callback that receives either a typed result through onSuccess or a bare failure signal with no
 * details.
 */
package com.didi.gsui.orderflow.orderrunning.traveldetail.api;

public interface ResultCallback<T> {
    void onSuccess(T t);

    void onFailure();
}
