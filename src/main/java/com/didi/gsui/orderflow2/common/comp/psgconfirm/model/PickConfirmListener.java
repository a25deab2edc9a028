/*
 * Callback contract with a result hook plus confirm and cancel hooks.
 */
package com.didi.gsui.orderflow2.common.comp.psgconfirm.model;

public interface PickConfirmListener {
    void onResult(Object result);

    void onConfirm();

    void onCancel();
}
