/*
 * Holds one BFF call: an ability id, a listener typed to the expected response, and a parameter
 * map that filters what it accepts. Instances are filled with putParam, then passed to
 * BffCaller.callWithRequest or callAll, which read the three getters.
 */
package com.garvidor.didi.tnet.bff;

import com.garvidor.didi.tnet.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * BFF接口的请求
 * @param <T> 回调的响应类型
 */
public class BffRequest<T> {
    private String abilityId;

    /**
     * Created empty in the constructor and never null, so callers can read its size without a null
     * check.
     */
    private Map<String, Object> params;

    private ResponseListener callback;

    public BffRequest(String abilityId, ResponseListener<T> callback) {
        params = new HashMap<String, Object>();
        this.abilityId = abilityId;
        this.callback = callback;
    }

    /**
     * 添加请求参数到 Map，忽略空的key和空值
     */
    public BffRequest putParam(String k, Object v) {
        // check params
        if (k != null && k.trim().length() > 0) {
            // Keys that are null or contain only whitespace are ignored. Values that are null, an
            // empty string or the string "null" are also ignored. For example, putParam("a",
            // "null") adds nothing, while putParam("a", 0) stores 0. A repeated key replaces the
            // earlier value. The method returns this, so calls can be chained.
            if (v != null && !"".equals(v) && !"null".equals(v)) {
                params.put(k, v);
            }
        }
        return this;
    }

    public String getAbilityId() {
        return abilityId;
    }

    /**
     * Returns the live map, not a copy, so changes made through it reach the request.
     */
    public Map<String, Object> getParams() {
        return params;
    }

    public ResponseListener getCallback() {
        return callback;
    }

}
