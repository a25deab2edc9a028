/*
 * Reports an action's outcome: typed data on success, or a code and message.
 */
package com.didiglobal.driver.core.support.util.dialog.e;

public interface ResultCallback<T> {

    void onSuccess(String action, T data);

    void onError(String action, int code, String errMsg);

}
