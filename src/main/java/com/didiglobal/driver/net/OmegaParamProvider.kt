/*
 * Supplies an experiment configuration that is enabled only while HomeRevisionHelper reports the
 * new home selected, with HomeOmegaUtil's base params fetched anew on each call.
 */
package com.didiglobal.driver.net

import com.didiglobal.driver.core.HomeRevisionHelper
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.service_api.bridge.ExperimentConfig

@AutoRegister
class OmegaParamProvider : ExperimentConfig {

    override fun isEnabled(): Boolean {
       return HomeRevisionHelper.isNewHomeSelected()
    }

    override fun getParams(): Map<String, Any> {
        return HomeOmegaUtil.getBaseParams()
    }

}
