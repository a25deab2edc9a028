/*
 * Runs one status request per message on its looper and reports the outcome twice: as a
 * BuyoutDataHolder posted on the EventBus, and to the listener with the message's what code.
 * Errors are reported as null data.
 */
package com.didiglobal.driver.component.bottomsheet.buyout;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didiglobal.driver.base.holder.BuyoutDataHolder;
import com.didiglobal.driver.component.bottomsheet.entity.TimesBuyoutResponse;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;
import com.garvidor.didi.tnet.bff.BffRequest;

import org.greenrobot.eventbus.EventBus;

public class BuyoutHandler extends Handler {
    private BuyoutListener listener;
    private BffRequest request;
    /**
     * The what of the most recently handled message; a response is reported with whatever value
     * this holds when it arrives.
     */
    private int msgWhat;

    public BuyoutHandler(Looper looper, BuyoutListener listener) {
        super(looper);
        this.listener = listener;
        // One request object is built here and reused for every message.
        this.request = new BffRequest<>("driver-api/dSplitTimeStatus", new ResponseListener<TimesBuyoutResponse>() {
            @Override
            public void onError(String s, NBaseResponse nBaseResponse) {
                dispatchBuyout(null);
            }

            @Override
            public void onSuccess(String s, TimesBuyoutResponse data) {
                dispatchBuyout(data.getData());
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        msgWhat = msg.what;
        BffCaller caller = new BffCaller();
        caller.callWithRequest(request);
    }


    private void dispatchBuyout(TimesBuyoutResponse.TimesBuyoutData data) {
        EventBus.getDefault().post(new BuyoutDataHolder(data));
        if (listener != null) {
            listener.onBuyoutResult(data, msgWhat);
        }
    }
}
