/*
 * Callback that receives the result of a passenger confirmation as an error number and message.
 */
package com.didi.gsui.orderflow2.common.comp.psgconfirm;

public interface PassengerConfirmListener {

    public void onConfirmResult(int errno, String errmsg);
}
