package com.didiglobal.driver.core.support.protobuf;

import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.au.R;

/**
 * Handles push type 245 by playing the pay-success voice clip; msgId is ignored.
 */
@AutoRegister
public class PaySuccessPushHandler implements PushHandler {

    @Override
    public void handle(String msgId) {
        TtsManager.cancel(R.raw.pay_successed);
    }

    @Override
    public int getType() {
        return 245;
    }
}
