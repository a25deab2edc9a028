/*
 * Reports a sign-in request's outcome: success, failure, or failure with the server response.
 */
package com.didiglobal.driver.core.sdk.login;

import com.didiglobal.service_api.model.NLoginResponse;

public interface LoginCallback {
    void onSuccess();

    void onFailure(int code, String msg);

    void onFailureWithResponse(int code, String msg, NLoginResponse response);
}
