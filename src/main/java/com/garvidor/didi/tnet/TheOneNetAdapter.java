/*
 * Turns a Request into an HttpRequest on one shared 'http' RpcClient, enqueues it, and routes the
 * outcome back to a ResponseListener. send logs the call, adds session and per-request headers,
 * then builds either a GET query string or a POST form body from the common plus request
 * parameters. The callback either reports an HTTP or transport error through RateLimitHelper, or
 * parses the body into the listener's type argument. dispatchResult then delivers the result on
 * the UI thread or the callback thread, as the request's ThreadType says, after checking the errno
 * for a forced logout or response-check events. Session state is shared through SessionInfo: the
 * license goes out as the Minsys header, and a Minsys response header is stored as the session id.
 */
package com.garvidor.didi.tnet;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.util.ThreadUtil;
import com.didi.sdk.util.collection.CollectionUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.ActivityLifecycle;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.io.InputStreamDeserializable;
import com.didichuxing.foundation.io.InputStreamSerializable;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.HttpRequest;
import com.didichuxing.foundation.net.rpc.http.HttpResponse2;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.util.FileMd5Util;
import com.didichuxing.foundation.util.TypeResolver;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didiglobal.driver.au.R;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;

final class TheOneNetAdapter {

    /**
     * 单例
     */
    private final static TheOneNetAdapter instance = new TheOneNetAdapter();

    /**
     * 获取单例对象
     */
    public static TheOneNetAdapter getInstance() {
        return instance;
    }

    /**
     * Created once in the private constructor; each send starts a fresh builder from it with
     * newBuilder.
     */
    final RpcClient<HttpRequest, HttpResponse2> client;

    private TheOneNetAdapter() {
        RpcServiceFactory service = new RpcServiceFactory(DriverApplication.getInstance());
        client = service.getRpcClient("http");
    }

    /**
     * A null request returns null and never reaches the listener. Otherwise the listener is
     * reached only through the callback given to enqueue, and the return value is the
     * HttpRequest's tag.
     */
    public <T> Object send(final Request request,
                           final ResponseListener<T> listener) {
        if (request == null) {
            return null;
        }

        final RpcClient.Builder<HttpRequest, HttpResponse2> rpcBuilder = client.newBuilder();

        // The steps below log first, then add headers, then fill the body. Logging works on its
        // own copy of the request, so it never changes what is sent.
        final HttpRequest.Builder requestBuilder = new HttpRequest.Builder();

        // 日志记录：logApi
        logRequest(request);

        // 添加header
        addHeaders(request, requestBuilder);

        // 构造RequestBody
        fillRequestBody(request, requestBuilder);

        final HttpRequest httpRequest = requestBuilder.build();

        rpcBuilder.build().newRpc(httpRequest).enqueue(createCallback(request, listener));

        return httpRequest.getTag();
    }

    private <T> Rpc.Callback<HttpRequest, HttpResponse2> createCallback(final Request request,
                                                                      final ResponseListener<T> listener) {
        // start is read here, just before enqueue, so the logged cost covers the wait in the queue
        // as well as the round trip. Cost is the difference of two getCurrentTimeMicros readings,
        // cast to int.
        final long start = TimeUtils.getCurrentTimeMicros();

        return new Rpc.Callback<HttpRequest, HttpResponse2>() {
            @Override
            public void onFailure(HttpRequest httpRequest, IOException e) {
                handleFailure(httpRequest, e);
            }

            @Override
            public void onSuccess(HttpResponse2 response) {
                handleSuccess(response);
            }

            public void handleSuccess(HttpResponse2 response) {
                // Runs before any dispatch so that handleResponseCode can read request.traceId.
                // The failure path never sets it.
                saveRequestId(request, response);

                int cost = (int) (TimeUtils.getCurrentTimeMicros() - start);
                DriverLogger.getInstance().d3(TAG, "TheOneNet onSuccess cost time=" + cost);

                // A response that isSuccessful rejects never reaches the parser. Its status, e.g.
                // 596, goes to RateLimitHelper, which chooses between the limit message and the
                // generic network message for onError.
                if (!response.isSuccessful()) {
                    notifyHttpError(request, listener, response.getStatus());
                    DriverLogger.getInstance().logFile2("onSuccess_fail apiName=" + request.getApiName() + ", errorno=" + response.getStatus() + ", errormsg=" + response.getReason() + ", duration=" + cost);
                } else {
                    // The Minsys header is stored before parsing, so the new session id is already
                    // set when the listener runs.
                    storeMinsysHeader(response);
                    parseAndDispatch(listener, response, request);
                }
            }

            public void handleFailure(HttpRequest httpRequest, IOException e) {
                // Transport failures always pass -1, so the listener gets the generic network
                // error text and never the limit message.
                notifyHttpError(request, listener, -1);

                int cost = (int) (TimeUtils.getCurrentTimeMicros() - start);
                DriverLogger.getInstance().d3(TAG, "TheOneNet onFailure cost time=" + cost + ", Exception:" + Log.getStackTraceString(e));

                DriverLogger.getInstance().logFile2("onFailure apiName=" + request.getApiName()
                        + ", cost time="
                        + cost
                        + ", Exception:"
                        + Log.getStackTraceString(e));
            }
        };
    }

    /**
     * 保存 minsys header
     */
    private void storeMinsysHeader(HttpResponse2 response) {
        String sessionId = response.getHeader("Minsys");
        // An absent or empty header leaves the stored session id unchanged.
        if (!TextUtils.isEmpty(sessionId)) {
            SessionInfo.getInstance().setSessionId(sessionId);
        }
    }

    // error handler
    private <T> void notifyHttpError(Request request, ResponseListener<T> listener, int status) {
        // Errors always go to onError with a null model, so handleResponseCode does nothing for
        // them. RateLimitHelper may also show a limit toast for status 596.
        dispatchResult(listener, RateLimitHelper.createErrorResponse(status, request), request, null, false);
    }

    /**
     * 添加header
     */
    private void addHeaders(Request request, HttpRequest.Builder requestBuilder) {
        // An empty license omits the Minsys header, while Cityid is added without any emptiness
        // check.
        String licenseKey = SessionInfo.getInstance().getLicense();

        if (!TextUtils.isEmpty(licenseKey)) {
            requestBuilder.addHeader("Minsys", licenseKey);
        }

        // 塞入cityid
        String cityId = SessionInfo.getInstance().getRefreshToken();
        requestBuilder.addHeader("Cityid", cityId);

        // 添加omegaid
        String omegaId = OmegaSDK.getOmegaId();
        if (!TextUtils.isEmpty(omegaId)) {
            requestBuilder.addHeader("didi-header-omgid", omegaId);
        }
        DriverLogger.getInstance().d3(TAG, "omegaID:" + omegaId);

        if (request.headers == null || request.headers.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : request.headers.entrySet()) {
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Only GET, SIMPLE_GET_DATA and POST set a method and URL; any other RequestType leaves the
     * builder untouched.
     */
    private void fillRequestBody(Request request, HttpRequest.Builder httpRequestBuilder) {
        switch (request.getType()) {
            // GET请求
            case REQUEST_TYPE_GET:
            // Both GET variants carry every parameter, common ones included, in the query string.
            case REQUEST_TYPE_SIMPLE_GET_DATA:
                String url = buildUrl(request);
                httpRequestBuilder.get(url);
                break;
            // POST请求
            case REQUEST_TYPE_POST:
                // POST keeps the URL bare and sends the same merged parameters as an
                // application/x-www-form-urlencoded body.
                String requestUrl = getUrl(request);
                Map<String, Object> params = buildParams(request);
                HttpEntity contentBody = createRequestBody(params);
                httpRequestBuilder.post(requestUrl, contentBody);
                break;
            default:
                break;
        }
    }

    private void saveRequestId(Request request, HttpResponse2 response) {
        String rid = response.getHeader("didi-header-rid");
        // Stores an empty string rather than null when the header is missing.
        request.traceId = rid == null ? "" : rid;
    }

    private void logRequest(Request request) {
        if (request == null) {
            return;
        }

        String logStr = "";

        // The copy drops the session ticket from the common parameters and sets its own
        // ticket=driver, so a URL logged below never carries the access token under 'ticket'.
        Request newRequest = request.newBuilder().setWithTicket(false).addParam("ticket", "driver").build();

        // When isLoggable holds, only a digest of the API name is written. Otherwise the full
        // query-string URL of the copy is written, even for POST requests.
        if (isLoggable(request)) {
            logStr = "logApi: " + describeApiName(request);
            DriverLogger.getInstance().d3(TAG, logStr + " ~ " + request.getApiName());
        } else {
            logStr = buildUrl(newRequest);
        }
        if (!TextUtils.isEmpty(logStr)) {
            DriverLogger.getInstance().logFile2(logStr);
        }
    }

    /**
     * True only in non-debug builds for requests with logEnabled set. It selects the digest-only
     * log lines here and in parseAndDispatch.
     */
    private static boolean isLoggable(Request request) {
        return !isDebugMode() && request.isLogEnabled();
    }

    private static boolean isDebugMode() {
        return DriverApplication.getInstance().isDebugBuild();
    }

    private static String describeApiName(Request request) {
        final String apiName = request.getApiName();
        // An empty API name logs as an empty string; otherwise only the MD5 from FileMd5Util
        // appears, so these lines never name the API.
        return TextUtils.isEmpty(apiName) ? "" : FileMd5Util.md5(apiName);
    }

    private <T> void parseAndDispatch(ResponseListener<T> listener,
                                      HttpResponse2 response,
                                      Request request) {

        if (listener == null) {
            return;
        }

        // The target type comes from the listener's own type argument: a ResponseListener<byte[]>
        // gets raw bytes, and a ResponseListener<NBaseResponse> is parsed with Gson.
        Type responseType = TypeResolver.resolveTypeArgument(listener);
        Class<?> c = TypeResolver.getRawClass(responseType);

        String logStr = "";
        String modelStr = null;
        Object model = null;
        try {
            if (c.isArray() && byte.class.equals(c.getComponentType())) {
                model = new InputStreamSerializable().deserialize(response.getEntity().getContent());
                modelStr = "String convert to byteArray.";
            } else if (c.isAssignableFrom(String.class)) {
                model = modelStr = new InputStreamDeserializable().deserialize(response.getEntity().getContent());
            } else {
                // The whole body is read into one buffer. Gson reads a clone of it, which leaves
                // the original bytes for the text copy used in the log.
                Buffer buffer = new Buffer();
                buffer.readFrom(response.getEntity().getContent());
                buffer.request(Long.MAX_VALUE);
                model = new GsonDeserializer<T>(responseType) {}
                        .deserialize(buffer.clone().inputStream());
                modelStr = new InputStreamDeserializable().deserialize(buffer.inputStream());
                buffer.close();
            }

            // Dispatch sits inside the try. When the ThreadType is not MAIN the listener runs
            // right here, so an exception it throws also sends this same listener to onError with
            // the network error text.
            dispatchResult(listener, null, request, model, true);

            // The digest form logs only the errno; otherwise the full body text is logged.
            if (isLoggable(request) && model != null && model instanceof NBaseResponse) {
                logStr = describeResponse(((NBaseResponse) model).getErrno(), request);
            } else {
                logStr = "for apiName:" + request.getApiName() + "; model == " + (TextUtils.isEmpty(modelStr) ? "null" : modelStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure is reported with the generic network error message, and errno is
            // left as a new NBaseResponse has it.
            NBaseResponse errorResult = new NBaseResponse();

            errorResult.setErrmsg(DriverApplication.getInstance().getString(R.string.driver_sdk_local_err_network));

            dispatchResult(listener, errorResult, request, null, false);
            if (isLoggable(request)) {
                logStr = describeResponse(errorResult.getErrno(), request);
            } else {
                logStr = "desCallBackMethodParams apiName:" + request.getApiName()
                        + ";Exception:"
                        + e.toString()
                        + "; model == "
                        + (TextUtils.isEmpty(modelStr) ? "null" : modelStr);
            }
        }

        DriverLogger.getInstance().d3(TAG, logStr);
        DriverLogger.getInstance().logFile2(logStr);

    }

    private static String describeResponse(int errno, Request request) {
        return "logResp: " + describeApiName(request) + " ~ " + errno;
    }

    private static final String TAG = "DriverTheOneNetAdapter";

    /**
     * errorResult is used only when isModel is false, and model only when it is true. An empty tag
     * reaches the listener as null.
     */
    private <T> void dispatchResult(final ResponseListener<T> listener,
                                    final NBaseResponse errorResult,
                                    final Request request,
                                    final Object model,
                                    final boolean isModel) {
        if (listener == null) {
            return;
        }

        ThreadType threadType = getThreadType(request);

        if (isModel) {
            if (listener == null) {
                throw new IllegalArgumentException("NResponseListener<Object> tempCallback param is not null");
            }
            // MAIN posts the whole step to the UI thread; any other ThreadType runs it on the
            // thread that called dispatchResult. In both branches handleResponseCode runs before
            // the listener.
            if (threadType == ThreadType.MAIN) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleResponseCode(model, request);
                        if (request != null && !TextUtils.isEmpty(request.getTag())) {
                            listener.onSuccess(request.getTag(), (T) model);
                        } else {
                            listener.onSuccess(null, (T) model);
                        }
                    }
                });
            } else {
                handleResponseCode(model, request);
                if (request != null && !TextUtils.isEmpty(request.getTag())) {
                    listener.onSuccess(request.getTag(), (T) model);
                } else {
                    listener.onSuccess(null, (T) model);
                }
            }
        } else {
            if (threadType == ThreadType.MAIN) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleResponseCode(model, request);
                        if (request != null && !TextUtils.isEmpty(request.getTag())) {
                            listener.onError(request.getTag(), errorResult);
                        } else {
                            listener.onError(null, errorResult);
                        }
                    }
                });
            } else {
                handleResponseCode(model, request);
                if (request != null && !TextUtils.isEmpty(request.getTag())) {
                    listener.onError(request.getTag(), errorResult);
                } else {
                    listener.onError(null, errorResult);
                }
            }
        }
    }

    /**
     * Acts only on NBaseResponse models, so error dispatches, which pass a null model, skip it.
     */
    private void handleResponseCode(Object model, Request request) {
        if (model == null || !(model instanceof NBaseResponse)) {
            return;
        }

        int errno = ((NBaseResponse) model).getErrno();

        // ticket 失效，强制下线
        if (errno == 2112) {
            DriverLogger.getInstance().d3(TAG, "http request ticket valid, force kickout");
            // The logout is posted to the UI thread even when the listener runs on another thread.
            // It passes the reason text in a Bundle to ActivityLifecycle.onRestoreInstanceState.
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

        // Only errno 0 is checked by autoResponseChecker. Each key it returns becomes one Omega
        // event tagged with the request's trace id.
        if (errno == 0) {
            try {
                String traceId = "";
                if (request.traceId != null) {
                    traceId = request.traceId;
                }
                List<String> keys = ((NBaseResponse) model).autoResponseChecker(traceId);
                if (!CollectionUtils.isEmpty(keys)) {
                    for (String key : keys) {
                        Map<String, Object> params = new HashMap<>();
                        // path keeps only the text after the last '/', e.g. 'driver/dPullOrder'
                        // becomes 'dPullOrder'. A name with no '/' is used whole, since
                        // lastIndexOf gives -1 and substring starts at 0.
                        params.put("path", request.getApiName().substring(request.getApiName().lastIndexOf("/") + 1));
                        params.put("key", key);
                        params.put("trace_id", traceId);
                        OmegaSDKAdapter.trackEvent("tech_drv_statistic_response", params);
                    }
                }
            } catch (Exception e) {
                // Any exception here, including one from a null API name, is logged and swallowed,
                // so the listener is still called afterwards.
                DriverLogger.getInstance().v(e);
            }
        }
    }

    /**
     * 构建链接 url
     */
    private String buildUrl(Request request) {
        if (request == null) {
            return null;
        }

        String url = getUrl(request);
        // An empty URL is only logged; the method goes on to build the query string anyway.
        if (TextUtils.isEmpty(url)) {
            DriverLogger.getInstance().d3(TAG, "requestUrl is null");
            DriverLogger.getInstance().logFile2("requestUrl is null");
            new Throwable("Request Url is not null");
        }

        String queryString = this.toQueryString(buildParams(request));
        // With no parameters at all, the bare URL is returned with no '?'.
        if (TextUtils.isEmpty(queryString)) {
            DriverLogger.getInstance().d3(TAG, "Request params is null");
            return url;
        }

        // 参数中含 ticket，日志中只记录 url
        DriverLogger.getInstance().d3(TAG, "Url=" + url);
        return url + "?" + queryString;
    }

    private HttpEntity createRequestBody(final Map<String, Object> params) {
        final FormSerializer serializer = new FormSerializer();
        // getContent serializes params again on each call, so the body can be read more than once;
        // close has nothing to release.
        return new HttpEntity() {

            @Override
            public MimeType getContentType() {
                return MimeType.parse("application/x-www-form-urlencoded");
            }

            @Override
            public InputStream getContent() throws IOException {
                return serializer.serialize(params);
            }

            @Override
            public void close() throws IOException {
            }
        };
    }

    /**
     * 获取链接 url
     */
    private String getUrl(Request request) {
        if (request == null) {
            return "";
        }
        // The base URL and API name are joined with no separator, so any '/' between them must
        // come from one of the two, e.g. base 'X/' with 'driver/dPullOrder' gives
        // 'X/driver/dPullOrder'.
        return request.getBaseUrl() + (!TextUtils.isEmpty(request.getApiName()) ? request.getApiName() : "");
    }

    private ThreadType getThreadType(Request request) {
        if (request == null) {
            // A null request falls back to main-thread delivery.
            return ThreadType.MAIN;
        }
        return request.getThreadType();
    }

    private String toQueryString(Map<String, Object> params) {
        if (params == null || params.size() < 1) {
            return "";
        }

        StringBuffer result = new StringBuffer();
        // Each entry becomes key=value followed by '&' in HashMap iteration order, then the last
        // '&' is cut. e.g. {a=1, b=2} gives 'a=1&b=2' or 'b=2&a=1', with keys and values appended
        // as they stand.
        for (String key : params.keySet()) {
            result.append(key).append("=").append(params.get(key)).append("&");
        }
        String str = result.toString();

        return str.substring(0, str.length() - 1);
    }

    /**
     * 构造参数
     */
    private Map<String, Object> buildParams(Request request) {
        if (request == null) {
            return null;
        }
        final Map<String, Object> params = new HashMap<>();

        // Common parameters go in first, so a request parameter with the same key replaces the
        // common value.
        if (request.isCommonParams()) {
            // 公共参数
            params.putAll(getCommonParams(request.isWithTicket()));
        }

        // 请求参数
        if (request.getParams() != null) {
            params.putAll(request.getParams());
        }

        return params;
    }

    private HashMap<String, Object> getCommonParams(boolean withTicket) {
        HashMap<String, Object> result = new HashMap<>();
        // Copies into a HashMap<String, Object> so the String-valued map from Request can be
        // merged into the Object-valued parameter map.
        result.putAll(Request.buildCommonParams(withTicket));
        return result;
    }
}
