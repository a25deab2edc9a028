/*
 * Stand-in for the global payment SDK's list post-processing (the maker's library, not served):
 * its server-driven reordering and experiments are not had here, so the built list stays as built.
 */
package com.didi.sdk.global.sign.payselect.helper.processor;

import com.didi.sdk.global.sign.model.local.PayMethodList;

public final class PayMethodListProcessor {

    public static final PayMethodListProcessor INSTANCE = new PayMethodListProcessor();

    private PayMethodListProcessor() {
    }

    public void process(PayMethodList list) {
    }
}
