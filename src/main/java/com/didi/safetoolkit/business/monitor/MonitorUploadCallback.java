package com.didi.safetoolkit.business.monitor;

/** Gets the result of uploading the monitor state: the answer as JSON, or null on failure. */
public interface MonitorUploadCallback {
    void onSuccess(String response);

    void onFailure(String response);
}
