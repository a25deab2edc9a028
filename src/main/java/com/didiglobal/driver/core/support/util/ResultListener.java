/*
 * Callback contract that reports either a result or an exception, each with optional extra varargs
 * whose meaning callers agree on.
 */
package com.didiglobal.driver.core.support.util;

public interface ResultListener<Result> {
    void onSuccess(Result result,Object... params);

    void onError(Exception exception,Object... params);
}
