package com.didichuxing.driver.model;

import com.garvidor.didi.tnet.NBaseResponse;

/**
 * The reply to the pre-cancel check of an order: the advice to show before cancelling.
 */
public class PreCancelResponse extends NBaseResponse {
    public AdviceInfo adviceInfo;

    public static class AdviceInfo {
        public DriverPreCancelTips cancelTips;
    }
}
