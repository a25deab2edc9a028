/*
 * Callback contract delivering an untyped result or a bare error signal.
 */
package com.didi.gsui.orderflow2.common.comp.psgconfirm.model;

public interface PickResultCallback {

    void onResult(Object params);

    void onError();

}
