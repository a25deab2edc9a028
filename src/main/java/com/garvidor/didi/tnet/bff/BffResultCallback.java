/*
 * Turns a BFF library result into a typed response for a ResponseListener. onSuccess passes the
 * JsonObject to handleResponse. handleResponse parses it on a ScheduleHelper worker, against the
 * generic type resolved from the listener. deliverResult then applies the rate-limit tips, handles
 * the errno and posts onSuccess to the UI thread. Any "zeus" block inside data is reported
 * afterwards. A failure or a null result becomes an NBaseResponse with errno -1, which is posted
 * to onError. traceId is overwritten by each result and read by parsing, errno handling and zeus
 * reporting.
 */
package com.garvidor.didi.tnet.bff;

import android.os.Bundle;

import com.android.didi.bfflib.BffCallBack;
import com.android.didi.bfflib.BffExtra;
import com.didi.sdk.util.ThreadUtil;
import com.didi.sdk.util.collection.CollectionUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.ActivityLifecycle;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.g.EventReporterProxy;
import com.didichuxing.driver.sdk.thread.ScheduleHelper;
import com.didichuxing.foundation.util.TypeResolver;
import com.didiglobal.driver.au.R;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.RateLimitHelper;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonProvider;
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonReportTracker;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BffResultCallback<T extends NBaseResponse> implements BffCallBack {
    /**
     * Returned to the listener with every result; it stays "" unless setTag is called.
     */
    private String tag = "";

    private ResponseListener listener;
    private String abilityId;
    /**
     * Set from the BffExtra at the start of onFailure and handleResponse, so it always holds the
     * trace id of the most recent result.
     */
    private String traceId;

    public BffResultCallback(final String abilityId, final ResponseListener<T> listener) {
        this.abilityId = abilityId;
        this.listener = listener;
    }

    public BffResultCallback setTag(String tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public void onSuccess(Object myResponse, BffExtra extra) {
        // Assumes the library hands back a Gson JsonObject; any other type fails this cast.
        handleResponse((JsonObject) myResponse, extra);
    }

    @Override
    public void onFailure(final BffExtra extra) {
        traceId = extra.traceId;
        // The listener always sees errno -1 and the localized network error text, whatever the
        // cause; the cause is only written to the log file.
        final NBaseResponse failure = new NBaseResponse();
        failure.setErrno(-1);
        failure.setErrmsg(DriverApplication.getInstance().getString(R.string.driver_sdk_local_err_network));
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onError(tag, failure);
            }
        });
        DriverLogger.getInstance().logFile("BffCallBack", "resApi: " + abilityId + " : " + extra.exception.toString());
    }

    public void handleResponse(final JsonObject result, final BffExtra extra) {
        traceId = extra.traceId;
        ScheduleHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    Object response = null;
                    // 获取指定类型回调的响应类型
                    Type resultType = TypeResolver.resolveType(listener);
                    // 获取指定类型回调接口返回的数据类型
                    Class<?> dataClass = TypeResolver.getRawType(resultType);
                    // 获取响应的属性字段
                    Field[] fields = dataClass.getDeclaredFields();

                    JsonElement data = result.get("data");
                    // This is true when the type is String or any supertype of it, such as Object.
                    // In that case the raw JSON text is delivered unparsed and no zeus block is
                    // reported.
                    if (dataClass.isAssignableFrom(String.class)) {
                        deliverResult(result.toString());
                        return;
                    }

                    if (data != null) {
                        // An array in data is parsed straight into the response type, and the
                        // top-level errno and errmsg are copied onto it.
                        if (data.isJsonArray()) {
                            response = parseResponse(data, resultType);
                            if (response instanceof NBaseResponse) {
                                NBaseResponse baseResponse = (NBaseResponse) response;
                                baseResponse.setErrno(result.get("errno").getAsInt());
                                baseResponse.setErrmsg(result.get("errmsg").getAsString());
                            }
                        } else if (data.isJsonObject()) {
                            JsonObject dataObj = data.getAsJsonObject();
                            if (dataObj != null) {
                                // When data has no nested "data" key, but the response class
                                // declares a field serialized as "data", the whole result is
                                // parsed so that this field takes the data object.
                                if (!dataObj.has("data")  && fields != null && fields.length > 0) {
                                    for (Field field : fields) {
                                        SerializedName annotation = field.getAnnotation(SerializedName.class);
                                        String fieldName = annotation == null ? "" : field.getAnnotation(SerializedName.class).value();
                                        if ("data".equals(fieldName)) {
                                            //响应类自带序列化名为"data"的字段，按整个结构解析
                                            response = parseResponse(result, resultType);
                                            break;
                                        }
                                    }
                                }

                                // Otherwise only the data object is parsed. Example:
                                // {"errno":0,"errmsg":"ok","data":{"name":"x"}} is parsed from
                                // {"name":"x"}, and errno 0 and "ok" are copied on because the
                                // inner object has no errno.
                                if (response == null) {
                                    response = parseResponse(dataObj, resultType);
                                    if (response instanceof NBaseResponse) {
                                        if (!dataObj.has("errno")) {
                                            NBaseResponse baseResponse = (NBaseResponse) response;
                                            baseResponse.setErrno(result.get("errno").getAsInt());
                                            baseResponse.setErrmsg(result.get("errmsg").getAsString());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // This covers a missing data key, a data value that is neither array nor
                    // object, and an earlier parse that returned null after an exception.
                    if (response == null) {
                        //结构体不是标准格式，按当前整个结构解析
                        response = parseResponse(result, resultType);
                    }

                    //反馈普通接口的结果
                    deliverResult(response);

                    //反馈zeus数据，判断是否需要反馈，自带zeus数据
                    dispatchZeus(data);
                } else {
                    // A null result goes down the same error path as a network failure.
                    extra.exception = new IOException("return value is NULL");
                    onFailure(extra);
                }
            }
        });
    }

    private Object parseResponse(JsonElement json, Type resultType) {
        Object response = null;
        try {
            Gson parser;
            // When the adapter is enabled, a builder specific to this ability and trace id is
            // used; if GsonProvider returns no builder, the shared Gson is used.
            if (GsonProvider.isAdapterEnabled()) {
                GsonBuilder builder = GsonProvider.createBuilder(abilityId, traceId);
                parser = builder == null ? GsonProvider.getGson() : builder.create();
            } else {
                parser = GsonProvider.getGson();
            }
            response = parser.fromJson(json, resultType);
        } catch (Exception ex) {
            DriverLogger.getInstance().logFile("BffCallBack", "BFF callback parse error : " + ex.toString() + " " + json.toString());
        }
        return response;
    }

    private void deliverResult(final Object response) {
        // A null response is reported to GsonReportTracker, but it is still delivered to onSuccess
        // as null.
        if (response == null) {
            GsonReportTracker.reportNullResponse();
        }
        // Rate-limit tips and errno handling run on the worker thread before the listener callback
        // is posted.
        RateLimitHelper.applyLimitTips(abilityId, response);
        handleErrno(response);

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(tag, response);
            }
        });
    }

    // 处理票据失效和自动响应统计
    private void handleErrno(Object response) {
        // Only NBaseResponse results carry an errno, so other types skip both checks.
        if (response == null || !(response instanceof NBaseResponse)) {
            return;
        }

        int errno = ((NBaseResponse) response).getErrno();
        // For errno 2112, a bundle with the ticket-expired text and the "kickOffbyShortLink"
        // reason is passed to ActivityLifecycle on the UI thread.
        if (errno == 2112) {
            DriverLogger.getInstance().logInfo("BffCallBack", "http request ticket valid, force kickout");
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DriverLogger.getInstance().logFile2("KickOff-invalid ticket");
                    Bundle bundle = new Bundle();
                    bundle.putString("login_out_text", DriverApplication.getInstance().getResources().getString(R.string.driver_sdk_ticket_expired));
                    bundle.putString("login_out_reason", "kickOffbyShortLink");
                    ActivityLifecycle.getInstance().onRestoreInstanceState(bundle);
                }
            });
        }

        // For errno 0, each key returned by autoResponseChecker is tracked as an event. The path
        // is the part of abilityId after the last "/": "a/b/c" gives "c", and an id with no "/" is
        // used whole because lastIndexOf returns -1. Exceptions are only logged.
        if (errno == 0) {
            try {
                List<String> limitList = ((NBaseResponse) response).autoResponseChecker(traceId);
                if (!CollectionUtils.isEmpty(limitList)) {
                    //上报自动响应统计结果
                    for (String limitKey : limitList) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("path", abilityId.substring(abilityId.lastIndexOf("/") + 1));
                        map.put("key", limitKey);
                        map.put("trace_id", traceId);
                        OmegaSDKAdapter.trackEvent("tech_drv_statistic_response", map);
                    }
                }
            } catch (Exception ex) {
                DriverLogger.getInstance().v(ex);
            }
        }
    }

    private void dispatchZeus(JsonElement data) {
        // Only a data object can carry zeus; an array or a missing data value is skipped.
        if (data == null || !data.isJsonObject()) {
            return;
        }

        JsonObject dataObject = data.getAsJsonObject();
        if (dataObject == null) {
            return;
        }

        final JsonElement zeus = dataObject.get("zeus");
        // The zeus value is reported only when it is an object or an array; primitives and JSON
        // null are ignored.
        if (zeus != null && (zeus.isJsonObject() || zeus.isJsonArray())) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventReporterProxy.getInstance().report(abilityId, traceId, zeus);
                }
            });
        }
    }
}
