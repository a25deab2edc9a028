/*
 * Stand-in for the RPC library's service factory (com.didichuxing.foundation.rpc), outside code
 * that no registry serves. A small working replacement: newRpcService gives a proxy of an
 * annotated RPC interface; each call posts its field map as a URL-encoded form to the base URL plus
 * the service's @Path, if any, and the method's path (@f, or @Path under its readable name), on a worker thread, parses the JSON
 * reply with Gson into the type that the callback (k.a_2<T>, or k.b<T>) declares (a String callback
 * gets the reply's text), and tells the callback on the main thread. A request object's fields
 * (its JSON) are sent as the form. Parameters marked
 * @Named are sent under their names; a method serialized by MultipartSerializer sends them, and
 * the entries of its map parameters, as a multipart/form-data body, files as file parts.
 */
package com.didichuxing.foundation.rpc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.foundation.rpc.annotation.f;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RpcServiceFactory {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    private static final int TIMEOUT_MILLIS = 10000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public RpcServiceFactory(Context context) {
    }

    /** The client for a scheme: HTTP's, for http and https alike. */
    public RpcClient<com.didichuxing.foundation.net.rpc.http.HttpRequest, com.didichuxing.foundation.net.rpc.http.HttpResponse2> getRpcClient(String scheme) {
        return new com.didichuxing.foundation.net.rpc.http.HttpRpcClient();
    }

    /** The service's calls against baseUrl, as newRpcService makes them. */
    public <T extends k> T create(Class<T> service, String baseUrl) {
        return newRpcService(service, baseUrl);
    }

    @SuppressWarnings("unchecked")
    public <T extends k> T newRpcService(Class<T> service, String baseUrl) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            f path = method.getAnnotation(f.class);
            Map<?, ?> fields = null;
            k.a_2<Object> callback = null;
            k.b<Object> responseCallback = null;
            Type replyType = Object.class;
            Type[] types = method.getGenericParameterTypes();
            java.lang.annotation.Annotation[][] marks = method.getParameterAnnotations();
            Map<String, Object> named = new java.util.LinkedHashMap<>();
            Map<String, Object> mapParts = new java.util.LinkedHashMap<>();
            for (int i = 0; args != null && i < args.length; i++) {
                for (java.lang.annotation.Annotation mark : marks[i]) {
                    if (mark instanceof com.didichuxing.foundation.rpc.annotation.Named) {
                        named.put(((com.didichuxing.foundation.rpc.annotation.Named) mark).value(), args[i]);
                    }
                }
                if (args[i] instanceof Map) {
                    fields = (Map<?, ?>) args[i];
                    mapParts.putAll((Map<String, Object>) args[i]);
                } else if (args[i] instanceof k.a_2 || args[i] instanceof k.b) {
                    if (args[i] instanceof k.a_2) {
                        callback = (k.a_2<Object>) args[i];
                    } else {
                        responseCallback = (k.b<Object>) args[i];
                    }
                    if (types[i] instanceof ParameterizedType) {
                        replyType = ((ParameterizedType) types[i]).getActualTypeArguments()[0];
                        if (replyType instanceof java.lang.reflect.WildcardType) {
                            java.lang.reflect.WildcardType wildcard = (java.lang.reflect.WildcardType) replyType;
                            replyType = wildcard.getLowerBounds().length > 0 ? wildcard.getLowerBounds()[0] : wildcard.getUpperBounds()[0];
                        }
                    }
                } else if (args[i] != null && marks[i].length == 0 && !(args[i] instanceof CharSequence)) {
                    fields = fields(args[i]);
                }
            }
            com.didichuxing.foundation.rpc.annotation.Path readablePath =
                    method.getAnnotation(com.didichuxing.foundation.rpc.annotation.Path.class);
            com.didichuxing.foundation.rpc.annotation.Path servicePath =
                    service.getAnnotation(com.didichuxing.foundation.rpc.annotation.Path.class);
            f serviceF = service.getAnnotation(f.class);
            String url = baseUrl + (servicePath != null ? servicePath.value() : serviceF != null ? serviceF.a() : "")
                    + (path != null ? path.a() : readablePath != null ? readablePath.value() : "");
            if (responseCallback != null) {
                callback = response(url, responseCallback);
            }
            com.didichuxing.foundation.rpc.annotation.Serialization serialization =
                    method.getAnnotation(com.didichuxing.foundation.rpc.annotation.Serialization.class);
            if (serialization != null && serialization.value() == com.didichuxing.foundation.net.http.MultipartSerializer.class) {
                mapParts.putAll(named);
                callMultipart(url, mapParts, replyType, callback);
                return null;
            }
            if (fields == null && !named.isEmpty()) {
                fields = named;
            }
            call(url, fields, replyType, callback);
            return null;
        });
    }

    /** A k.b callback told through a_2: the reply as the response (j), a failure with the request (h). */
    private static k.a_2<Object> response(String url, k.b<Object> callback) {
        return new k.a_2<Object>() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(new j<>(result));
            }

            @Override
            public void onFailure(IOException e) {
                callback.onFailure(new h(url), e);
            }
        };
    }

    private void call(String url, Map<?, ?> fields, Type replyType, k.a_2<Object> callback) {
        WORKERS.execute(() -> {
            try {
                String text = post(url, form(fields));
                Object reply = replyType == String.class ? text : gson.fromJson(text, replyType);
                if (callback != null) {
                    main.post(() -> callback.onSuccess(reply));
                }
            } catch (Exception e) {
                IOException failure = e instanceof IOException ? (IOException) e : new IOException(e);
                if (callback != null) {
                    main.post(() -> callback.onFailure(failure));
                }
            }
        });
    }

    private void callMultipart(String url, Map<String, Object> parts, Type replyType, k.a_2<Object> callback) {
        okhttp3.MultipartBody.Builder body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM);
        for (Map.Entry<String, Object> part : parts.entrySet()) {
            if (part.getValue() instanceof java.io.File) {
                java.io.File file = (java.io.File) part.getValue();
                body.addFormDataPart(part.getKey(), file.getName(),
                        okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/octet-stream"), file));
            } else if (part.getValue() != null) {
                body.addFormDataPart(part.getKey(), String.valueOf(part.getValue()));
            }
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(body.build()).build();
        WORKERS.execute(() -> {
            try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code());
                }
                Object reply = gson.fromJson(response.body().string(), replyType);
                if (callback != null) {
                    main.post(() -> callback.onSuccess(reply));
                }
            } catch (Exception e) {
                IOException failure = e instanceof IOException ? (IOException) e : new IOException(e);
                if (callback != null) {
                    main.post(() -> callback.onFailure(failure));
                }
            }
        });
    }

    /** A request object's fields: values as text, nested ones as JSON. */
    private Map<String, Object> fields(Object request) {
        Map<String, Object> fields = new java.util.LinkedHashMap<>();
        com.google.gson.JsonElement tree = gson.toJsonTree(request);
        if (tree.isJsonObject()) {
            for (Map.Entry<String, com.google.gson.JsonElement> field : tree.getAsJsonObject().entrySet()) {
                com.google.gson.JsonElement value = field.getValue();
                fields.put(field.getKey(), value.isJsonNull() ? null
                        : value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return fields;
    }

    static String form(Map<?, ?> fields) throws IOException {
        StringBuilder body = new StringBuilder();
        if (fields != null) {
            for (Map.Entry<?, ?> field : fields.entrySet()) {
                if (field.getValue() == null) {
                    continue;
                }
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(String.valueOf(field.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
            }
        }
        return body.toString();
    }

    private static String post(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
