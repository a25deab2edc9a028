/*
 * Receives a full slide of the bottom bar, with one method for each order stage: waiting, ongoing
 * and arrived.
 */
package com.didi.gsui.orderflow.common.component.bottombar.callback;

import com.didiglobal.driver.order.model.NOrderInfo;

public interface BottomBarCallback
{
    public void onOrderWaiting(NOrderInfo nOrderInfo);
    
    public void onOrderOngoing(NOrderInfo nOrderInfo);
    
    public void onOrderArrived(NOrderInfo nOrderInfo);
}
