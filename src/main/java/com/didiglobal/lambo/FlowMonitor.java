/*
 * Keeps flow definitions in the app's private storage, loads them into FlowEngine and reports each
 * flow result as an analytics event. init must run first, because the download, cache and
 * preference paths all use the stored Application. updateFlowConfigs registers the result
 * listener, then on a background executor compares each configured key's version with the one kept
 * in the "flow_monitor_" preferences, downloads what is newer or missing, and registers every
 * cached file still present. A finished download writes the file, records its version and
 * registers it. notifyFlowList separately parses span rules and hands them to the SamplingConfig
 * listener.
 */
package com.didiglobal.lambo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.didichuxing.foundation.net.http.f;
import com.didichuxing.foundation.net.rpc.http.h;
import com.didichuxing.foundation.net.rpc.http.i;
import com.didichuxing.foundation.rpc.l;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;
import com.didiglobal.lambo.common.JsonUtils;
import com.didiglobal.lambo.common.StreamUtils;
import com.didiglobal.lambo.b.model.SpanRule;
import com.didiglobal.lambo.b.trace.SamplingConfig;
import com.didiglobal.lambo.util.DebugLog;
import com.didiglobal.lambo.util.MapUtils;
import com.didiglobal.lambo.util.TimeHelper;
import com.didiglobal.lambo.dispatch.ExecutorHolder;
import com.didiglobal.lambo.flow.FlowEngine;
import com.didiglobal.lambo.flow.ResultListener;
import com.didiglobal.lambo.flow.StartListener;
import com.didiglobal.lambo.flow.model.FlowRecord;
import com.didiglobal.lambo.flow.model.FlowResult;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowMonitor {

    public static boolean initialized = false;

    /**
     * Used for preferences, file storage, the download factory and isDebuggable; null until init
     * runs.
     */
    private static Application application;

    private static SamplingConfig listener;

    /**
     * Lets registerFlowListener add the result listener once across repeated updateFlowConfigs
     * calls.
     */
    private static boolean flowListenerRegistered = false;

    static void registerFlowFile(String file) {
        registerFlow(file);
    }

    /**
     * The application is stored before the helpers are initialised with it; call this before
     * updateFlowConfigs or isDebuggable.
     */
    public static void init(Application application) {
        initialized = true;
        FlowMonitor.application = application;
        DebugLog.init(FlowMonitor.application);
        TimeHelper.getInstance().init();
        MapUtils.init(FlowMonitor.application);
    }

    //设置监听者
    public static void setListener(SamplingConfig configListener) {
        listener = configListener;
    }

    public static SamplingConfig getListener() {
        return listener;
    }

    /**
     * Parsing runs on the shared executor; malformed JSON, a null result or an empty list leaves
     * the listener's rules untouched, and with no listener set the rules are dropped.
     */
    public static void notifyFlowList(final String json) {

        ExecutorHolder.getInstance().getExecutor().submit(new Runnable() {

            @Override
            public void run() {
                Type idStringType = new TypeToken<ArrayList<SpanRule>>() {
                }.getType();
                List<SpanRule> rules = null;
                try {
                    rules = (ArrayList<SpanRule>) JsonUtils.fromJson(json, idStringType);
                } catch (Exception e) {
                }
                if (rules == null || rules.size() == 0) {
                    return;
                }

                SamplingConfig listener = getListener();
                if (listener != null) {
                    listener.setSpanRules(rules);
                }
            }
        });
    }

    public static void updateFlowConfigs(final String flowConfigJson) {
        // Runs on the calling thread, so the listener is added before the background task below
        // registers any flow.
        registerFlowListener();

        ExecutorHolder.getInstance().getExecutor().submit(new Runnable() {

            @Override
            public void run() {
                SharedPreferences flowPreferences = AssitHookUtil.getSharedPreferences(application, "flow_monitor_", Context.MODE_PRIVATE);
                // Holds every key with a stored version; keys being refetched are removed so the
                // final loop registers only cache files still in use, including keys absent from
                // this config list.
                Map<String, ?> cacheConfigs = flowPreferences.getAll();

                List<FlowConfig> flowConfigs = null;

                Type idStringType = new TypeToken<ArrayList<FlowConfig>>() {
                }.getType();
                try {
                    flowConfigs = (List<FlowConfig>) JsonUtils.fromJson(flowConfigJson, idStringType);
                } catch (Exception e) {
                }
                if (flowConfigs == null) {
                    return;
                }

                for (FlowConfig flowConfig : flowConfigs) {
                    // Entries missing key, version or url are skipped; version and url must also
                    // be non-empty after trimming, while an empty key is allowed.
                    if (flowConfig == null || flowConfig.key == null || flowConfig.version == null || flowConfig.url == null) {
                        continue;
                    }
                    final String key = flowConfig.key.trim();
                    final String version = flowConfig.version.trim();
                    final String url = flowConfig.url.trim();

                    if(version.isEmpty()||url.isEmpty()){
                        continue;
                    }

                    // A key with no stored version is not in cacheConfigs, so only the download
                    // callback registers it.
                    String oldVersion = flowPreferences.getString(key, null);
                    if (oldVersion == null) {
                        downloadFlowConfig(key, version, url);
                    } else {
                        // Example: stored "1.2" against incoming "1.10" gives -1, so the cached
                        // file is deleted and refetched. A stored version newer than the incoming
                        // one gives 1; it is kept and registered from cache.
                        int compareResult = compareVersions(oldVersion, version);
                        //小于当前版本，下载新规则
                        if (compareResult < 0) {
                            cacheConfigs.remove(key);
                            application.deleteFile("flow_monitor_" + key);
                            downloadFlowConfig(key, version, url);
                        }
                        //等于当前版本，优先使用老规则，老规则不存在就下载新规则
                        else if (compareResult == 0) {
                            // Same version: the cached file stays and is registered below, unless
                            // the file has gone missing.
                            File cacheFile = application.getFileStreamPath("flow_monitor_" + key);
                            //文件不存在，下载新规则
                            if (cacheFile == null || !cacheFile.exists()) {
                                cacheConfigs.remove(key);
                                downloadFlowConfig(key, version, url);
                            }
                        }
                    }
                }

                //剩余缓存文件，注册
                for (String key : cacheConfigs.keySet()) {
                    // A preference entry whose file no longer exists is dropped, so the next
                    // update treats that key as new.
                    String cacheName = "flow_monitor_" + key;
                    File cacheFile = application.getFileStreamPath(cacheName);
                    if (cacheFile == null || !cacheFile.exists()) {
                        flowPreferences.edit().remove(key).apply();
                        continue;
                    }
                    registerFlowFile(cacheName);
                }

            }
        });
    }

    private static void registerFlowListener() {
        // FlowEngine.init runs on every call; only adding the listener is guarded by the flag.
        FlowEngine.getInstance().init(application);
        if (flowListenerRegistered) {
            return;
        }
        flowListenerRegistered = true;
        FlowEngine.getInstance().addListener(
                new ResultListener() {
                    @Override
                    public void onResult(FlowResult flowResult) {
                        // A null result or result code 3000 produces no event.
                        if(flowResult==null||flowResult.resultCode==3000){
                            return;
                        }
                        Map<String, Object> eventMap = new HashMap<>();
                        eventMap.put("flow_result_code", flowResult.resultCode);
                        eventMap.put("flow_id", flowResult.flowId);
                        eventMap.put("flow_version", flowResult.flowVersion);
                        eventMap.put("flow_display_name", flowResult.flowDisplayName);
                        eventMap.put("last_node_id", flowResult.lastNodeId);
                        eventMap.put("last_node_key", flowResult.lastNodeKey);
                        // The result's data goes under last_node_data when there is no functionId,
                        // otherwise under function_data next to the function id and type.
                        if(flowResult.functionId==null){
                            if(flowResult.data!=null&&!flowResult.data.isEmpty()){
                                eventMap.put("last_node_data", JsonUtils.toJson(flowResult.data));
                            }
                        }
                        if (flowResult.functionId != null) {
                            eventMap.put("function_id", flowResult.functionId);
                            eventMap.put("function_type", flowResult.functionType);
                            if(flowResult.data!=null&&!flowResult.data.isEmpty()){
                                eventMap.put("function_data", JsonUtils.toJson(flowResult.data));
                            }
                        }
                        if (flowResult.activeRecord != null && !flowResult.activeRecord.isEmpty()) {
                            eventMap.put("active_record", JsonUtils.toJson(flowResult.activeRecord));
                        }
                        if (flowResult.abnormalRecord != null && !flowResult.abnormalRecord.isEmpty()) {
                            FlowRecord abnormalFlowRecord = flowResult.abnormalRecord.get(0);
                            String abnormalKey = abnormalFlowRecord.key;

                            // Walks active records from the last index down to find the first with
                            // a nodeId and a time before the first abnormal record, then prefixes
                            // its key. Example: active A(when 1), B(when 5) and abnormal C(when 3)
                            // skip B and give "A->C"; with no earlier record the value is just
                            // "C".
                            if(flowResult.activeRecord!=null){
                                /*
                                 * 回溯查找最近一次成功操作与本次失败的路径
                                 */
                                for (int i = flowResult.activeRecord.size() - 1; i >= 0; i--) {
                                    FlowRecord flowRecord = flowResult.activeRecord.get(i);
                                    if (flowRecord.nodeId != null && flowRecord.when < abnormalFlowRecord.when) {
                                        abnormalKey = flowRecord.key + "->" + abnormalKey;
                                        break;
                                    }
                                }
                            }
                            eventMap.put("first_abnormal", abnormalKey);
                            eventMap.put("abnormal_record", JsonUtils.toJson(flowResult.abnormalRecord));
                        }
                        OmegaSDKAdapter.trackEvent("ibt_flow_monitor_bt", eventMap);
                    }
                }
        );
    }

    /**
     * Compares dot-separated numeric segments left to right; when one version is a prefix of the
     * other, the longer is greater, so "1.2" is less than "1.2.0". Every compared segment must
     * parse as an int, or Integer.parseInt throws NumberFormatException.
     */
    private static int compareVersions(String version1, String version2) {
        String[] v1 = version1.split("\\.");
        String[] v2 = version2.split("\\.");
        int minLength = Math.min(v1.length, v2.length);

        for (int i = 0; i < minLength; i++) {
            int p1 = Integer.parseInt(v1[i]);
            int p2 = Integer.parseInt(v2[i]);
            if (p1 < p2) {
                return -1;
            } else if (p1 > p2) {
                return 1;
            }
        }

        if (v1.length != v2.length) {
            return v1.length > v2.length ? 1 : -1;
        }

        return 0;
    }

    /**
     * Fetches url asynchronously through a factory built from the application; only a response
     * whose d() is non-null changes anything.
     */
    private static void downloadFlowConfig(final String key, final String version, final String url) {

        Log.d("FlowMonitor", "downloadFlowConfigFile: " + key + " - " + version);

        h request = new h.a_2()
                .b(url)
                .a();

        l factory = new l(application);
        factory.a("http").newBuilder()
                .b()
                .newRpc(request)
                .a(new com.didichuxing.foundation.rpc.b.a_2() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((i) o);
                    }

                    @Override
                    public void onFailure(Object o, IOException e) {
                        handleFailure((h) o, e);
                    }

                    public void handleResponse(final i response) {
                        if(response!=null){
                            try {
                                f body = response.d();
                                if(body!=null){
                                    String cacheName = "flow_monitor_" + key;

                                    application.deleteFile(cacheName);

                                    FileOutputStream outputStream = application.openFileOutput(cacheName, Context.MODE_PRIVATE);
                                    try {
                                        body.writeTo(outputStream);
                                    } finally {
                                        // Closed in finally, so the stream is released even when
                                        // writeTo throws.
                                        outputStream.close();
                                    }

                                    SharedPreferences flowPreferences = AssitHookUtil.getSharedPreferences(application, "flow_monitor_", Context.MODE_PRIVATE);
                                    // The version is stored only after the file is written, so a
                                    // failed write keeps the old stored version and the next
                                    // update still sees the new version as unfetched.
                                    flowPreferences.edit().putString(key, version).apply();

                                    // Registered here because this key was either never in
                                    // cacheConfigs or was removed from it, so the final loop does
                                    // not register it.
                                    registerFlowFile(cacheName);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    public void handleFailure(h request, IOException e) {
                    }
                });
    }

    /**
     * Reads the whole cached file from private storage and passes its text to
     * FlowEngine.loadFlows; a read failure is only printed, and load outcomes are only logged.
     */
    private static void registerFlow(String name) {
        try {
            Log.d("FlowMonitor", "registerFlow: " + name);

            String content = StreamUtils.readToString(application.openFileInput(name));
            FlowEngine.getInstance().loadFlows(content, new StartListener() {
                @Override
                public void onSuccess(String s) {
                    Log.d("FlowMonitor", "onSuccess: " + s);
                }

                @Override
                public void onError(Exception e) {
                    Log.d("FlowMonitor", "onFailure: " + e.getMessage());
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isDebuggable() {
        // application must have been set by init.
        return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

    }

    /**
     * Gson fills these fields by their serialized names from each element of the config JSON
     * array.
     */
    public class FlowConfig {
        @SerializedName("key")
        public String key;
        @SerializedName("version")
        public String version;
        @SerializedName("url")
        public String url;
    }
}
