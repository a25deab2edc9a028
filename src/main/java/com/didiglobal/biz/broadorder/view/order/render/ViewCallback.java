/*
 * Reports a view's outcome as either an integer error code with its exception or a result object.
 */
package com.didiglobal.biz.broadorder.view.order.render;

public interface ViewCallback {

    void onError(int code, Exception e);

    void onSuccess(Object result);
}
