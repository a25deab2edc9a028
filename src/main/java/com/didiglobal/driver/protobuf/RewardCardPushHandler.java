/*
 * Handles push type 322 without reading its payload. It logs receipt and posts two new events on
 * the default EventBus: a RewardLayoutStub, followed by SheetOptions(false, true).
 */
package com.didiglobal.driver.protobuf;

import android.util.Log;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.component.bottomsheet.subcomponent.rewardv2.RewardLayoutStub;
import com.didiglobal.driver.core.support.protobuf.PushHandler;
import com.didiglobal.driver.home.component.incomecard.topsheet.SheetOptions;

import org.greenrobot.eventbus.EventBus;

@AutoRegister
public class RewardCardPushHandler implements PushHandler {

    @Override
    public void handle(String data) {
        Log.d("RewardCardView -- ", "receive push....");
        EventBus.getDefault().post(new RewardLayoutStub());
        EventBus.getDefault().post(new SheetOptions(false, true));
    }

    @Override
    public int getType() {
        return 322;
    }
}
