/*
 * Switch operations: load and clear take no key, while the queries and updates each take one
 * string key.
 */
package com.didiglobal.service_api.toggle2;

/**
 * 开关服务接口
 */
public interface ToggleService {

    void load();

    boolean isEnabled(String key);

    void clear();

    boolean isForced(String key);

    void enable(String key);

    void disable(String key);

    void remove(String key);
}
