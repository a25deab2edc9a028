/*
 * Stand-in for the maker's push SDK (not served): receives the messages and the notifications that
 * the push channel delivers.
 */
package com.didi.sdk.push.api;

import java.util.Map;

public interface PushListener {
    void onReceive(String message);

    void onNotification(String title, String content, Map<String, String> data);
}
