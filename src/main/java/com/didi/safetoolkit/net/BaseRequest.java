package com.didi.safetoolkit.net;

/**
 * A toolkit request: sent to host/bizName with the values of its RequestParam fields and its extra
 * query (already encoded, or null) as the query.
 */
public interface BaseRequest<T> {

    String getHost();

    String getBizName();

    String getExtraParams();
}
