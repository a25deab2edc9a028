package com.didi.gsui.orderflow.rating.net;

import com.didi.gsui.orderflow.rating.base.callback.ResultCallback;
import com.didi.gsui.orderflow.rating.net.entity.RpcRating;
import com.didi.gsui.orderflow.rating.net.entity.RpcRatingConfig;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.HttpSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

/**
 * Description: 评价RPC 请求
 **/
@Path("/iapetos/service")
public interface RatingApi extends RpcService {

    /**
     * 查询司机是否评议过乘客
     */
    @Post
    @Path("/dHasCommented")
    @Deserialization(GsonDeserializer.class)
    @Serialization(HttpSerializer.class)
    void hasCommented(@BodyParameter("") HashMap<String, Object> paramsMap,
                      @TargetThread(ThreadType.MAIN) ResultCallback<RpcRating> callback);

    /**
     * 获取评议标签
     */
    @Post
    @Path("/dGetCommentTag")
    @Deserialization(GsonDeserializer.class)
    @Serialization(HttpSerializer.class)
    void getCommentTags(@BodyParameter("") HashMap<String, Object> paramsMap,
                      @TargetThread(ThreadType.MAIN) ResultCallback<RpcRatingConfig> callback);

    /**
     * 司机评议乘客
     */
    @Post
    @Path("/dComment")
    @Deserialization(GsonDeserializer.class)
    @Serialization(HttpSerializer.class)
    void submitComment(@BodyParameter("") HashMap<String, Object> paramsMap,
                      @TargetThread(ThreadType.MAIN) ResultCallback<RpcRating> callback);
}
