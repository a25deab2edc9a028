/*
 * Stand-in for the unified payment SDK's params provider (the maker's library, not served): what
 * the host adds to each of the SDK's requests.
 */
package com.didi.sdk.pay.provider;

import java.util.Map;

public interface IParamsProvider {
    Map<String, Object> getParams();
}
