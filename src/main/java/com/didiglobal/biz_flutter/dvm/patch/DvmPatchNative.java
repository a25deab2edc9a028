/*
 * Auto-registered refreshable that, on each refresh, asks DVM to pull a patch when the Apollo
 * experiment allows it.
 */
package com.didiglobal.biz_flutter.dvm.patch;

import com.didi.dvm.patch.dvm_patch.DVM;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.service_api.toggle2.Refreshable;

@AutoRegister
public class DvmPatchNative implements Refreshable {
    @Override
    public void refresh() {
        // 开关开启时，尝试拉取补丁包
        ApolloExperiment experiment = ApolloSdk.getExperiment("global_driver_dvm_state_change");
        // A null experiment is treated the same as a disabled one.
        if (experiment != null && experiment.isEnabled()) {
            DVM.tryPullPatch();
        }
    }
}
