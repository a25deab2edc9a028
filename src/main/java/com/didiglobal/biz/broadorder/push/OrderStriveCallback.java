/*
 * Abstract strive callback combining the isEnabled check with success and failure hooks.
 */
package com.didiglobal.biz.broadorder.push;

public abstract class OrderStriveCallback implements AvailabilityChecker {

    protected abstract void onSuccess(Object object, int errno);

    protected abstract void onFailure(Object object, int action);
}
