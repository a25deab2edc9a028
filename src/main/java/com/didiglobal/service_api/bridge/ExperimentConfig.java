/*
 * Reports whether something is enabled and exposes a parameter map.
 */
package com.didiglobal.service_api.bridge;

import java.util.Map;

public interface ExperimentConfig {

    boolean isEnabled();

    Map<String, Object> getParams();
}
