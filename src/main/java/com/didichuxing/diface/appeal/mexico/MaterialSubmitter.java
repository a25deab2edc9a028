/*
 * Uploads appeal materials as one multipart/form-data request. The submit parameters are turned
 * into JSON with Gson, and that JSON is converted into both a body parameter map and a multipart
 * map. Files are then added to the multipart map under their matching keys before the RPC call.
 * The RPC service is created once per instance, in the constructor, and the result comes back
 * through the supplied callback.
 */
package com.didichuxing.diface.appeal.mexico;

import android.content.Context;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.http.AbsHttpCallback;
import com.didichuxing.dfbasesdk.utils.JsonMapUtils;
import com.didichuxing.diface.utils.UrlUtils;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.MultipartParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.Timeout;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MaterialSubmitter {

    private final SubmitApi api;

    public MaterialSubmitter(Context context) {
        api = new RpcServiceFactory(context).newRpcService(SubmitApi.class,
                UrlUtils.getApiUrl("dd_face_global_appeal_material_submit_global"));
    }

    public void submitMaterials(GlobalSubmitParam submitParam, List<String> fileKeys,
                                List<File> files, AbsHttpCallback<NewBaseResult<SubmitResult>, SubmitResult> callback) {
        // The same JSON feeds both maps, so every parameter can appear in the body as well as in
        // the multipart parts.
        String json = new Gson().toJson(submitParam);
        Map<String, Object> params = JsonMapUtils.toParamMap(json);
        Map multipartParts = JsonMapUtils.toMultipartMap(json);
        // A null conversion result is replaced with an empty map so that files can still be
        // attached.
        if (multipartParts == null) {
            multipartParts = new TreeMap<String, Object>();
        }
        // Files are attached only when both lists are non-null and the same size, paired by index.
        // For example, keys [a, b] with files [f1] attach nothing at all. A repeated key, or a key
        // already in the JSON parts, is overwritten by the later put.
        if (!(fileKeys == null || files == null || fileKeys.size() != files.size())) {
            for (int i = 0; i < fileKeys.size(); i++) {
                multipartParts.put(fileKeys.get(i), files.get(i));
            }
        }

        api.submit(params, multipartParts, callback);
    }

    /**
     * Connect, read and write timeouts are each 60 * 1000 = 60000 ms, which is 60 seconds.
     */
    @Timeout(connectTimeout = 60 * 1000, readTimeout = 60 * 1000, writeTimeout = 60 * 1000)
    public interface SubmitApi extends RpcService {
        @com.didichuxing.foundation.net.rpc.http.annotation.ContentType(value = "multipart/form-data")
        @Deserialization(value = GsonDeserializer.class)
        @Serialization(value = MultipartSerializer.class)
        void submit(@BodyParameter(value = "") Map<String, Object> params,
                    @MultipartParameter(value = "") Map<String, Object> files,
                    AbsHttpCallback<NewBaseResult<SubmitResult>, SubmitResult> callback);
    }
}
