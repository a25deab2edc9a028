/*
 * Singleton client that runs reverse-geocoding requests against a base URL chosen at construction.
 * reverseGeo builds a query URL from the parameter map and cancels any earlier pending request
 * stored under the same key. It then enqueues the new request and stores it in the requests map.
 * Responses are deserialized into ReverseGeoResult and delivered to the callback on the main
 * thread; non-null results are also passed to PoiResultRecorder. Transport errors, a missing
 * entity and parse errors all end in callback.onFailure on the main thread.
 */
package com.sdk.poibase;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.rpc.http.HttpRequest;
import com.didichuxing.foundation.net.rpc.http.HttpResponse2;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.google.gson.reflect.TypeToken;
import com.sdk.poibase.util.LocaleChecker;
import com.sdk.poibase.model.ResultCallback;
import com.sdk.poibase.model.reverse.ReverseGeoParam;
import com.sdk.poibase.model.reverse.ReverseGeoResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class PoiReverseGeoClient extends BaseClient implements ReverseGeoService {
    private static volatile PoiReverseGeoClient instance = null;
    /**
     * Main-looper handler, so both onSuccess and onFailure reach the callback on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Maps the endpoint URL without its query to the latest enqueued request, so a later call can
     * cancel it.
     */
    private ConcurrentHashMap<String, HttpRequest> requests = new ConcurrentHashMap<>();
    private MapApiService apiService;
    private String baseUrl;
    private Context context;

    /**
     * Base URL precedence: a non-empty debug URL from the experiment toggle wins. Otherwise the
     * alternate host is used when LocaleChecker.isCanoeApp is true, and the default host in all
     * other cases.
     */
    private PoiReverseGeoClient(Context context) {
        super(context);
        this.context = context;
        baseUrl = "https://poi-service.example";
        if (LocaleChecker.isCanoeApp(context)) {
            baseUrl = "https://poi-service-alt.example";
        }
        final String debugUrl = getDebugUrl(context);
        if (!TextUtils.isEmpty(debugUrl)) {
            baseUrl = debugUrl;
        }
        apiService = createService(MapApiService.class, baseUrl);
    }

    /**
     * Double-checked locking on the volatile instance. The context from the first call is the one
     * kept; contexts passed later are ignored.
     */
    public static PoiReverseGeoClient getInstance(Context context) {
        if (instance == null) {
            synchronized (PoiReverseGeoClient.class) {
                if (instance == null) {
                    instance = new PoiReverseGeoClient(context);
                }
            }
        }

        return instance;
    }

    /**
     * Returns null when the toggle is not allowed. Otherwise it returns the URL parameter for the
     * current app variant, defaulting to an empty string, which the constructor treats the same as
     * null.
     */
    private String getDebugUrl(Context context) {
        final ApolloExperiment apolloExperiment =
                ApolloSdk.getToggle("android_passenger_global_sug_debug_url_global");
        if (apolloExperiment.isAllowed()) {
            if (LocaleChecker.isCanoeApp(context)) {
                return (String) apolloExperiment.getParams().get("global_canoe_sug_debug_url", (Object) "");
            } else {
                return (String) apolloExperiment.getParams().get("global_sug_debug_url", (Object) "");
            }
        }
        return null;
    }

    /**
     * Removes the stored request for the key and cancels it through its own client; a missing
     * entry or a null client does nothing.
     */
    private void cancelRequest(String key) {
        HttpRequest httpRequest = requests.remove(key);
        if (null != httpRequest) {
            HttpRpcClient rpc = httpRequest.getClient();
            if (rpc != null) {
                rpc.cancel(httpRequest);
            }
        }
    }

    @Override
    public void reverseGeo(final ReverseGeoParam param, final ResultCallback<ReverseGeoResult> callback) {
        // Each map entry becomes a query parameter from its string form: lat 1.5 gives lat=1.5,
        // and a null value gives the text null.
        final HashMap hashMap = param.buildParams(this.context);
        //拼接url
        String url = baseUrl + "/mapapi/reversegeo";
        String scheme = Uri.parse(url).getScheme();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Set set = hashMap.keySet();
        for (Object aSet : set) {
            builder.appendQueryParameter((String) aSet, hashMap.get(aSet) + "");
        }
        String _url = builder.build().toString();
        HttpRequest httpRequest;
        // The RPC client is picked by the URL's scheme, such as https.
        HttpRpcClient rpc = (HttpRpcClient) rpcFactory.getRpcClient(scheme);
        httpRequest = new HttpRequest.Builder().setUrl(_url).setRpcClient(rpc).build();
        // The key is the endpoint URL without the query string, so a new call cancels any earlier
        // pending reverseGeo, whatever its coordinates.
        cancelRequest(url);
        HttpRequest enqueuedRequest = rpc.newRpc(httpRequest).enqueue(new HttpRpc.Callback() {
            @Override
            public void onFailure(Object obj, IOException e) {
                handleFailure((HttpRequest) obj, e);
            }

            @Override
            public void onSuccess(Object obj) {
                parseResponse((HttpResponse2) obj);
            }

            public void parseResponse(HttpResponse2 httpResponse2) {
                // A new deserializer typed to ReverseGeoResult is built for each response.
                final GsonDeserializer gsonDeserializer = new GsonDeserializer<>(
                        new TypeToken<ReverseGeoResult>() {
                        }.getType());
                HttpEntity httpEntity = httpResponse2.getEntity();
                // A response with no entity is reported as an IOException failure instead of a
                // null result.
                if (httpEntity == null) {
                    handleFailure(null, new IOException("entity null"));
                } else {
                    try {
                        final ReverseGeoResult result = (ReverseGeoResult) gsonDeserializer.deserialize(httpEntity.getContent());
                        if (callback != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(result);
                                }
                            });
                        }
                        // A null result is still posted to the callback above but is not recorded.
                        // Recording uses the user's location, not the selected point, together
                        // with the result list, errno and search id.
                        if (param != null && result != null) {
                            PoiResultRecorder.record(
                                    new LatLng(param.user_loc_lat, param.user_loc_lng),
                                    result.result, result.errno, result.searchId
                            );
                        }
                    } catch (IOException e) {
                        // A deserialization IOException goes down the same failure path as a
                        // transport error.
                        handleFailure(null, e);
                    }
                }
            }


            // Posts only the exception to callback.onFailure on the main thread; with a null
            // callback the failure is dropped.
            public void handleFailure(HttpRequest httpRequest, final IOException e) {
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        });
        // Stored after enqueueing, so the next reverseGeo call can find this request and cancel
        // it.
        requests.put(url, enqueuedRequest);
    }
}
