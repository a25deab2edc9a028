/*
 * Notifies the owner that an order view has closed, passing its final state and data.
 */
package com.didiglobal.biz.broadorder.view.order;

import android.os.Bundle;

import com.didiglobal.biz.broadorder.vm.BroadOrderState;

public interface CloseCallback {

    void onClose(BroadOrderState state, Bundle data);
}
