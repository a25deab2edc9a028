/*
 * Rewrites the URL of multi-ability BFF requests before the chain sends them. For paths ending in
 * "/halo/v1/multi/ability", the request body is read and the keys of its "abilities" object are
 * sorted and joined with "_". The joined string is appended to the path as is in debug mode with
 * MD5 switched off, and otherwise as its lowercase MD5. Any exception leaves the original request
 * unchanged, and every request is always passed on to chain.proceed.
 */
package com.garvidor.didi.tnet.bff;

import android.net.Uri;
import android.text.TextUtils;

import com.android.didi.bfflib.debug.BffDebugUtil;
import com.android.didi.bfflib.utils.BffLog;
import com.didi.sdk.util.Md5Util;
import com.didichuxing.foundation.json.JsonParser;
import com.didichuxing.foundation.net.rpc.http.HttpRequest;
import com.didichuxing.foundation.net.rpc.http.HttpResponse2;
import com.didichuxing.foundation.rpc.Interceptor;
import com.didichuxing.foundation.rpc.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class DriverBffIntercepter implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return rewriteAbilityUri(chain);
    }

    /**
     * 复写uri，将排序后的ability id用"_"拼接（非调试模式下取md5），追加到url路径中
     */
    public HttpResponse2 rewriteAbilityUri(Chain<HttpRequest, HttpResponse2> chain) throws IOException {
        HttpRequest request = chain.request();
        String url = request.url();
        try {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            // Other paths are passed through without their body being read.
            if (path != null && path.endsWith("/halo/v1/multi/ability")) {
                byte[] content = readStream(request.body().getContent());

                JSONObject body = (JSONObject) JsonParser.parse(new String(content));
                JSONObject abilityIds = body.optJSONObject("abilities");
                // 保证正确的排序
                List<String> idsList = new ArrayList<>();
                if (abilityIds != null) {
                    Iterator<String> i = abilityIds.keys();
                    while (i.hasNext()) {
                        idsList.add(i.next());
                    }
                }
                Collections.sort(idsList);
                BffLog.fi("abilityIds:" + idsList);
                StringBuilder sb = new StringBuilder();
                for (String id : idsList) {
                    sb.append(id);
                    sb.append("_");
                }
                String bffIdStr = sb.toString();
                // Removes the trailing "_" left by the loop; with no abilities the string stays
                // empty, and the URL is not changed.
                if (bffIdStr.length() > 0) {
                    bffIdStr = bffIdStr.substring(0, bffIdStr.length() - 1);
                }
                if (!TextUtils.isEmpty(bffIdStr)) {
                    BffLog.fi("bffIdStr:" + bffIdStr);
                    Uri bffUri;
                    // Plain ids in the path need debug mode with MD5 off; in every other case the
                    // MD5 of the joined ids is appended, for example
                    // ".../halo/v1/multi/ability/<md5 of a_b>".
                    if (BffDebugUtil.isDebug() && !BffDebugUtil.isMd5Open()) {
                        bffUri = uri.buildUpon().path(path + "/" + bffIdStr).build();
                        BffLog.fi("bffUri:" + bffUri.toString());
                    } else {
                        String md5Str = Md5Util.md5(bffIdStr).toLowerCase();
                        BffLog.fi("md5Str:" + md5Str);
                        bffUri = uri.buildUpon().path(path + "/" + md5Str).build();
                        BffLog.fi("uri:" + bffUri.toString());
                    }
                    request = request.newBuilder().url(bffUri.toString()).build();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chain.proceed(request);
    }

    /**
     * Copies the stream into a byte array in chunks of up to 1024 bytes until read returns -1; the
     * stream is left open.
     */
    public byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = in.read(buffer, 0, 1024)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.flush();
        return outStream.toByteArray();
    }
}
