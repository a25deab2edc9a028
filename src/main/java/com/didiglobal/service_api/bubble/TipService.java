/*
 * Tip operations, some keyed by an integer status; hide reports a boolean result to its caller.
 */
package com.didiglobal.service_api.bubble;

public interface TipService {
    boolean isVisible(int status);

    void setTip(String tip);

    void showTip(String tip, int status);

    String getTip();

    boolean hide();

    void reset();

    boolean isShowing();
}
