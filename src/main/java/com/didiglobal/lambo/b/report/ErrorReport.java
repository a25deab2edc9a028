/*
 * Holds the error details of a failed request together with extra network attributes, and flattens
 * them into a report map. The constructor stores a MapUtils.copy of the caller's attributes in a
 * concurrent map, and toMap writes only the non-empty fields under fixed snake_case keys.
 */
package com.didiglobal.lambo.b.report;

import android.text.TextUtils;

import com.didiglobal.lambo.util.MapUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通信发生异常时表示异常信息的类
 */
public final class ErrorReport {

    private final String errno; // errno
    private final String errorMessage; // errmsg
    private final String path; // path
    private final String httpCode; // response http code
    private final String traceId; // trace id
    private final String type; // 异常的类型
    /**
     * Filled only in the constructor; ConcurrentHashMap rejects null keys and values, so a copy
     * holding either makes putAll throw NullPointerException.
     */
    private final ConcurrentHashMap<String, Object> netAttrs = new ConcurrentHashMap<>();

    public ErrorReport(String errno, String errorMessage, String path, String httpCode, String traceId, String type, Map<String, Object> attrs) {
        this.errno = errno;
        this.errorMessage = errorMessage;
        this.path = path;
        this.httpCode = httpCode;
        this.traceId = traceId;
        this.type = type;
        if (attrs != null && !attrs.isEmpty()) {
            netAttrs.putAll(MapUtils.copy(attrs));
        }
    }

    /**
     * Builds a new HashMap on each call and leaves out any null or empty field, e.g. a report with
     * only errno "-1" yields {errno=-1}.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(errno)) {
            map.put("errno", errno);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            map.put("errmsg", errorMessage);
        }
        if (!TextUtils.isEmpty(path)) {
            map.put("path", path);
        }
        if (!TextUtils.isEmpty(httpCode)) {
            map.put("http_code", httpCode);
        }
        if (!TextUtils.isEmpty(traceId)) {
            map.put("trace_id", traceId);
        }
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }
        if (!netAttrs.isEmpty()) {
            // All attributes go in as one nested value under net_attrs, in the form
            // MapUtils.export returns.
            map.put("net_attrs", MapUtils.export(netAttrs));
        }
        return map;
    }
}
