/*
 * Records every path in a built-in list plus paths named by an Apollo experiment, reading nothing
 * from the response beyond the shared errno/errmsg.
 */
package com.didiglobal.driver.analysis.http.handler;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.analysis.AnalysisPending;
import com.didiglobal.driver.util.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@AutoRegister
public class InterceptAbilityHandler extends AbstractResponseHandler {

    /**
     * Mixes short service/method paths with full /gulfstream paths; the list is mutable so
     * getPaths can append to it.
     */
    private final List<String> paths = new ArrayList<>(Arrays.asList(
            "driver/dStriveOrder",
            "driver/dStriveOrderV2",
            "driver/dQueryStriveStatusV2",
            "driver/dQueryStriveStatus",
            "driver/dOrderDetail",
            "driver/dOrderDetailV2",
            "driver/dTripInfo",
            "driver/dTripInfoV2",
            "themis/getCancelReasonList",
            "themis/saveCancelReason",
            "themis/dReassignPreJudge",
            "driver/dArrived",
            "driver/dBeginCharge",
            "driver/dEndCharge",
            "driver/dFinishOrder",
            "driver/dGetOrderFinalDetailV2",
            "driver/dGetOnlineStatus",
            "expo/dGetXmlConf",
            "driver/dGetListenMode",
            "hermes/dOrderList",
            "ibt-falcon-d_workbench/dGetListenModeV2",
            "ibt-falcon-d_workbench/dSetListenModeV2",
            "/gulfstream/driver/v2/driver/dQueryRoutePlanning",
            "/gulfstream/driver/v2/other/dArriveWayPoint",
            "/gulfstream/driver/v2/driver/dConfirmBoard",
            "/gulfstream/api/v1/driver/dRouteDetail",
            "/gulfstream/api/v1/driver/dReassignOrder",
            "/gulfstream/driver/v2/driver/dGetIndividualBill"));

    /**
     * Adds the experiment's paths to the instance list and returns that list itself, so appended
     * paths stay in it for later calls.
     */
    @Override
    public List<String> getPaths() {
        List<String> paths = loadInterceptAbilities();
        if (paths != null && !paths.isEmpty()) {
            this.paths.addAll(paths);
        }
        return this.paths;
    }

    // 读取实验配置中额外需要拦截的接口，逗号分隔
    private static List<String> loadInterceptAbilities() {
        // Reads android_abilities from the enabled experiment; null means no extra paths, whether
        // the experiment is off, missing or the value blank.
        ApolloExperiment experiment = ApolloSdk.getExperiment("global_driver_analysis_intercept_abilities", false);
        if (experiment != null && experiment.isEnabled()) {
            String abilities = (String) experiment.getParameters().getValue("android_abilities", (Object) "");
            if (TextUtil.isBlank(abilities)) {
                return null;
            }
            // Plain comma split with no trimming: "a/b,c/d" gives [a/b, c/d], while "a/b, c/d"
            // keeps the space in " c/d".
            return Arrays.asList(abilities.split(","));
        }
        return null;
    }

    @Override
    public void handleResponse(AnalysisPending pending) {
        reportRecord(pending);
    }
}
