/*
 * Requests a path with parameters and parses the reply into the given class.
 */
package com.didi.gsui.orderflow.tripendv2.repository;

import io.reactivex.Maybe;

import java.util.Map;

public interface RequestClient {
    <T> Maybe<T> request(String path, Map<String, Object> params, Class<T> responseClazz);
}
