/*
 * Helpers for the analysis code that inspect HTTP traffic. They read or attach the request-id
 * header, turn a request body (JSON or form-encoded) into a JsonObject, and turn a captured
 * response buffer into text. They also URL-decode strings until nothing changes and derive a
 * shorter order number from a double-Base64 one. The methods keep no state and call each other
 * only where readBytes feeds parseBody; isContentEncoded is true for the encodings other than gzip
 * and identity, and gzip is the only one readBody unwraps.
 */
package com.didiglobal.driver.analysis;

import android.text.TextUtils;
import android.util.Base64;

import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.rpc.http.HttpMessage;
import com.didichuxing.foundation.net.rpc.http.HttpRequest;
import com.didichuxing.foundation.net.rpc.http.HttpResponse2;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonProvider;

import didihttp.internal.trace.RequestIdGenerator;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Analysis 模块使用的辅助工具类
 */
public class AnalysisHelper {

    /**
     * Walks the header list with a case-insensitive name match and returns the first match's
     * value; with no headers, or no matching header, it returns an empty string.
     */
    public static String getRequestId(HttpRequest request) {
        List<HttpHeader> listHeaders = request.getHeaders();
        if (listHeaders != null && listHeaders.size() > 0) {
            for (HttpHeader str : listHeaders) {
                if (str != null && str.getName().equalsIgnoreCase("didi-header-rid")) {
                    return str.getValue();
                }
            }
        }
        return "";
    }

    /**
     * Requests are rebuilt rather than changed, so when the header is missing or empty the caller
     * gets a new HttpRequest carrying a generated id and must use the returned object; a request
     * that already has an id comes back unchanged.
     */
    public static HttpRequest ensureRequestId(HttpRequest request) {
        String requestId = request.getHeader("didi-header-rid");
        if (TextUtils.isEmpty(requestId)) {
            HttpRequest.Builder builder = request.newBuilder();
            requestId = RequestIdGenerator.generate(null);
            builder.addHeader("didi-header-rid", requestId);
            request = builder.build();
        }
        return request;
    }

    /**
     * Copies the whole stream into memory in 1024-byte chunks until read reports -1; the stream is
     * left open for the caller to close.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (; ; ) {
            int len = in.read(buffer, 0, 1024);
            if (len == -1) {
                break;
            }
            baos.write(buffer, 0, len);
        }
        baos.flush();
        return baos.toByteArray();
    }

    /**
     * Any exception while reading or parsing yields an empty JsonObject instead of propagating, so
     * callers cannot tell an empty body from a failed parse.
     */
    public static JsonObject parseBody(HttpRequest request) {
        String strBody;
        JsonObject json;

        try {
            //读为字节
            byte[] bytes = readBytes(request.getEntity().getContent());
            //按照默认编码转化为字符串
            strBody = new String(bytes);

            //如果是json对象或array
            if (strBody.startsWith("{") || strBody.startsWith("[")) {
                final Gson gson = GsonProvider.getGson();
                // A body starting with "[" cannot be returned as a JsonObject, so it ends in the
                // catch and comes back as an empty object.
                json = gson.fromJson(strBody, JsonObject.class);
            } else {

                DriverLogger.getInstance().d3("Form body: " + strBody);
                // Each &-separated entry is split at its first '=', both sides are URL-decoded as
                // UTF-8, and a repeated key keeps its last value: "a=1&b=x%3Dy" gives {a:"1",
                // b:"x=y"}. An entry with no '=' (including the single empty entry of an empty
                // body) makes substring run past the end and throw, so the whole body falls back
                // to an empty object.
                final String[] entries = strBody.split("&");

                final Map<String, String> requestBodyMap = new HashMap<>();
                for (String entry : entries) {
                    final String rawKey = entry.split("=")[0];
                    final String key = URLDecoder.decode(rawKey, "UTF-8");
                    final String value = URLDecoder.decode(entry.substring(rawKey.length() + 1), "UTF-8");
                    requestBodyMap.put(key, value);
                }

                final Gson gson = GsonProvider.getGson();
                // Serialising the map with Gson and reparsing it is how the string map becomes a
                // JsonObject; every value stays a JSON string.
                String tempStr = gson.toJson(requestBodyMap);
                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(tempStr);
                json = element.getAsJsonObject();
            }
        } catch (Exception e) {
            json = new JsonObject();
        }
        return json;
    }

    public static String decodeUrl(String url) {
        String prevURL = "";
        String decodedURL = url;
        try {
            // Decodes until a pass changes nothing, so text encoded several times is fully
            // unescaped: "%2541" becomes "%41", then "A", and the third pass returns "A"
            // unchanged. A malformed escape makes URLDecoder throw IllegalArgumentException, which
            // this catch does not handle.
            while (!prevURL.equals(decodedURL)) {
                prevURL = decodedURL;
                decodedURL = URLDecoder.decode(decodedURL, "UTF-8");
            }
            return decodedURL;
        } catch (UnsupportedEncodingException e) {
            DriverLogger.getInstance().d3("Issue while decoding" + e.getMessage());
        }
        // Reached only when UTF-8 is rejected as an encoding name; the caller then gets an empty
        // string rather than the input.
        return "";
    }

    /**
     * True only when a Content-Encoding header is present and is neither identity nor gzip, for
     * example br or deflate; a missing header gives false.
     */
    public static boolean isContentEncoded(HttpMessage response) {
        String contentEncoding = response.getHeader("Content-Encoding");
        return contentEncoding != null &&
                !contentEncoding.equalsIgnoreCase("identity") &&
                !contentEncoding.equalsIgnoreCase("gzip");
    }


    public static String readBody(HttpResponse2 response, ByteArrayOutputStream baos) {
        String body = "";
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            // Reads from a copy of the buffer, so baos is not consumed; gzip content is unwrapped,
            // and anything else is read as it is in the platform default charset.
            InputStream in = "gzip".equalsIgnoreCase(response.getHeader("Content-Encoding"))
                    ? new GZIPInputStream(bais)
                    : bais;
            try {
                InputStreamReader inputReader = new InputStreamReader(in);
                BufferedReader buffReader = new BufferedReader(inputReader);
                StringBuilder appender = new StringBuilder();
                String singleLine;
                // Lines are appended without separators, so line breaks in the body do not appear
                // in the result.
                while ((singleLine = buffReader.readLine()) != null) {
                    appender.append(singleLine);
                }
                body = appender.toString();
            } finally {
                in.close();
            }

        } catch (Exception ex) {
            // Any failure, such as a body labelled gzip that is not gzip data, is printed and the
            // empty string is returned.
            ex.printStackTrace();
        }
        return body;
    }

    /**
     * 两次Base64解码后得到64位订单号，取其高18位左移32位，与低32位拼接
     */
    public static String decodeOrderId(String old64OrderId) {
        String new64OrderId = old64OrderId;
        try {
            long lowOrderId_Long = 0;

            // Both decodes must succeed and the result must be decimal text that fits a long; any
            // exception returns the input unchanged.
            byte[] firstDecodeOrderId = android.util.Base64.decode(old64OrderId.getBytes(), android.util.Base64.NO_WRAP);
            byte[] secondDecodeOrderId = android.util.Base64.decode(firstDecodeOrderId, android.util.Base64.NO_WRAP);
            String secondDecodeOrderId_String = new String(secondDecodeOrderId);
            String binaryDecodedOrderId = Long.toBinaryString(Long.parseLong(secondDecodeOrderId_String));
            if (binaryDecodedOrderId.length() > 64) {
                return old64OrderId;
            }
            // Left-padding to 64 characters makes string positions match bit positions: characters
            // 0–17 are bits 63–46 and 32–63 are bits 31–0, so bits 45–32 are dropped.
            while (binaryDecodedOrderId.length() != 64) {
                binaryDecodedOrderId = "0" + binaryDecodedOrderId;
            }
            String highOrderId_String = binaryDecodedOrderId.substring(0, 18);  //高18位
            String lowOrdeId_String = binaryDecodedOrderId.substring(32, 64);   //低32位

            lowOrderId_Long = Long.valueOf(lowOrdeId_String, 2);

            long highOrderIdLong = Long.valueOf(highOrderId_String, 2);

            // The 18 high bits move to bits 49–32, above the low word. For 4294967301 (2^32+5) the
            // high bits are zero and bit 32 is dropped, giving "5"; for 2^46+7 the result is
            // 2^32+7, "4294967303".
            new64OrderId = String.valueOf(highOrderIdLong << 32 | lowOrderId_Long);
        } catch (Exception e) {
            DriverLogger.getInstance().d3("反解64位订单号异常\n" + e);
            return old64OrderId;
        }
        return new64OrderId;
    }

}
