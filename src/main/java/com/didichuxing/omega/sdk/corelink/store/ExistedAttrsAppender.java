/*
 * Adds global parameters to an event without replacing attributes it already has. It applies web
 * params for H5 events or cx params otherwise, then customized params.
 */
package com.didichuxing.omega.sdk.corelink.store;

import com.didichuxing.omega.sdk.analysis.GlobalParams;
import com.didichuxing.omega.sdk.common.base.OmegaEvent;

import java.util.Map;

/**
 * 补充已有的公参
 */
public class ExistedAttrsAppender {

    public static void appendExistedAttrs(OmegaEvent event, boolean isWeb) {
        if (isWeb) {
            Map<String, Object> webParams = GlobalParams.getWebParams();
            if (webParams != null) {
                event.putAttrsIfAbsent(webParams);
            }
        } else {
            Map<String, Object> cxParams = GlobalParams.getCxParams();
            if (cxParams != null) {
                event.putAttrsIfAbsent(cxParams);
            }
        }

        // Customized params are applied second, so on a shared key the web or cx value stays.
        Map<String, Object> customizedParams = GlobalParams.getCustomizedParams();
        if (customizedParams != null) {
            event.putAttrsIfAbsent(customizedParams);
        }
    }
}
