/*
 * Adds global parameters to an event with putAttrs rather than putAttrsIfAbsent. It applies web
 * params for H5 events or cx params otherwise, then customized params.
 */
package com.didichuxing.omega.sdk.corelink.store;

import com.didichuxing.omega.sdk.analysis.GlobalParams;
import com.didichuxing.omega.sdk.common.base.OmegaEvent;

import java.util.Map;

/**
 * 补充公参
 */
public class GlobalAttrsAppender {
    public static void appendGlobalAttrs(OmegaEvent event, boolean isWeb) {
        if (isWeb) {
            Map<String, Object> webParams = GlobalParams.getWebParams();
            if (webParams != null) {
                event.putAttrs(webParams);
            }
        } else {
            Map<String, Object> cxParams = GlobalParams.getCxParams();
            if (cxParams != null) {
                event.putAttrs(cxParams);
            }
        }

        // Customized params are applied last, after the web or cx map.
        Map<String, Object> customizedParams = GlobalParams.getCustomizedParams();
        if (customizedParams != null) {
            event.putAttrs(customizedParams);
        }
    }
}
