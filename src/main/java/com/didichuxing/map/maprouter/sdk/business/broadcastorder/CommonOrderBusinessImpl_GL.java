/*
 * Ties the broadcast-order controller to the order lifecycle: setContract starts the controller
 * once the parent has stored the contract, and stop halts it after the parent's stop has run.
 * Subclasses still supply the order drawing and inner-navigation steps.
 */
package com.didichuxing.map.maprouter.sdk.business.broadcastorder;

import com.didi.map.sdk.broadorder.BroadcastOrderController;
import com.didichuxing.map.maprouter.sdk.EventCallback;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.IncomingSceneType;
import com.didichuxing.map.maprouter.sdk.NavDelegate;
import com.didichuxing.map.maprouter.sdk.business.playorder.OrderBusinessImpl;

public abstract class CommonOrderBusinessImpl_GL extends OrderBusinessImpl {

    public CommonOrderBusinessImpl_GL(IMapRouterContract.IViewInternal view) {
        super(view);
    }

    @Override
    public void setContract(NavDelegate fContract) {
        super.setContract(fContract);
        // Any Throwable from getting or starting the controller is printed and swallowed, so a
        // controller failure never aborts setContract; stop below handles its controller call the
        // same way.
        try{
            BroadcastOrderController.getInstance(context, map).start();
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    @Override
    public void stop(EventCallback eventCallback, IncomingSceneType incomingSceneType) {
        super.stop(eventCallback, incomingSceneType);
        try{
            BroadcastOrderController.getInstance(context, map).stop();
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }
}
