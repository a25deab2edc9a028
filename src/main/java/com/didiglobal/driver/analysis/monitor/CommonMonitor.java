/*
 * Singleton that shapes monitoring events and passes them to the inherited track, which adds
 * device and online-token fields. Common and error reports merge a LogBuilder map, a JSON message
 * and a serialized params string. Custom events merge the message map with params flat, and report
 * starts from an order's cached analysis info.
 */
package com.didiglobal.driver.analysis.monitor;

import com.didiglobal.driver.analysis.AnalysisInfo;
import com.didiglobal.driver.util.CollectionUtils;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonProvider;

import java.util.HashMap;
import java.util.Map;

public class CommonMonitor extends MonitorReporter {

    private CommonMonitor() {

    }

    private static CommonMonitor instance = null;

    /**
     * Lazily created under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized CommonMonitor getInstance() {
        if (instance == null) {
            instance = new CommonMonitor();
        }
        return instance;
    }

    /**
     * 日志组件 自动上报
     */
    public void reportCommonMsg(LogBuilder infoBuilder, String msg, Map<String, Object> params) {
        Map<String, Object> builder = buildMsgParams(infoBuilder, msg, params, 600);
        track("ibt_dri_common_imp_msg_bt", builder);
    }

    /**
     * 只上报默认基础字段
     */
    public void reportDefaultMsg(LogBuilder infoBuilder, Map<String, Object> params) {
        // Same as an error report with no message, so it goes to the error key.
        reportErrorMsg(infoBuilder, null, params);
    }

    /**
     * 错误日志上报
     */
    public void reportErrorMsg(LogBuilder infoBuilder, String msg, Map<String, Object> params) {
        Map<String, Object> builder = buildMsgParams(infoBuilder, msg, params, 600);
        track("ibt_dri_common_err_msg_bt", builder);
    }

    /**
     * 日志转map
     */
    private Map<String, Object> buildMsgParams(LogBuilder info, String msg, Map<String, Object> params, int level) {
        // Later sources win on shared keys: info fields first, then the message JSON, then params
        // as one JSON string under params; level 600 is set on info via setFt_level before its map
        // is taken.
        Map<String, Object> data = new HashMap<>();
        if (info != null) {
            info.setFt_level(level);
            data.putAll(info.toMap());
        }
        if (TextUtil.isNotBlank(msg)) {
            Map<String, Object> fromJson = toMap(msg);
            if (!CollectionUtils.isEmpty(fromJson)) {
                data.putAll(fromJson);
            }
        }
        if (!CollectionUtils.isEmpty(params)) {
            data.put("params", GsonProvider.getGson().toJson(params));
        }
        return data;
    }

    /**
     * 自定义key 以及其余部分内容 上报到 不同的key 上面区分
     */
    public void reportCustomEvent(String key, String msg, Map<String, Object> params) {
        Map<String, Object> data = toMap(msg);
        if (params != null) {
            data.putAll(params);
        }
        track(key, data);
    }


    /**
     * An order's event: the order's cached analysis info with the params over it, under the key.
     */
    public void report(String key, String oid, Map<String, Object> params) {
        Map<String, Object> data = fetchParams(oid);
        if (params != null) {
            data.putAll(params);
        }
        track(key, data);
    }

    @Override
    public Map<String, Object> toMap(String msg) {
        if (TextUtil.isBlank(msg)) {
            return new HashMap<>();
        }
        return super.toMap(msg);
    }

    /**
     * 获取相关缓存的信息
     */
    public Map<String, Object> fetchParams(String oid) {
        // A blank oid gives an empty map instead of a lookup of cached info.
        if (TextUtil.isBlank(oid)) {
            return new HashMap<>();
        }
        AnalysisInfo info = getInfo(oid);
        return info.toRequestMap();
    }
}
