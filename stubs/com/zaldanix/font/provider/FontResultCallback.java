/*
 * Stand-in for the result callback of the maker's font library (not served): the request's id
 * and the response, on success or failure.
 */
package com.zaldanix.font.provider;

public interface FontResultCallback<T> {
    void onSuccess(String id, T response);

    void onFailure(String id, T response);
}
