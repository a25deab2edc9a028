/*
 * Supplies one map of extra information keyed by string.
 */
package com.didiglobal.service_api.bridge;

import java.util.Map;

public interface ExtraInfoProvider {

    Map<String,Object> getExtraInfo();

}
