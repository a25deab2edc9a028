/*
 * Callback for loadFlows: onSuccess once per loaded flow id, onError on failure.
 */
package com.didiglobal.lambo.flow;

public interface StartListener {

    void onSuccess(String flowId);

    void onError(Exception e);

}
