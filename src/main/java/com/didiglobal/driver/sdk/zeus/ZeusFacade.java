package com.didiglobal.driver.sdk.zeus;

import android.content.Context;

import com.didiglobal.driver.sdk.zeus.model.ZeusModel;
import com.didiglobal.driver.sdk.zeus.util.Common;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON字符串或者JSON解析到JavaBean的桥接类.
 * <p>
 * 外部引用此类不需要引用其他业务的实体类.
 */
public class ZeusFacade {

    /**
     * 执行一个zeus动作，该动作由json结构体描述
     * @param context 上下文
     * @param sceneId 动作映射ID
     * @param json json
     * @return 是否拦截
     */
    public static boolean runFromJson(Context context,String sceneId,String gextId,JsonElement json) {
        // If parsing yields null, runActions logs it and returns false.
        List<ZeusModel> models = Common.safeFromJson(json,new TypeToken<List<ZeusModel>>(){}.getType());
        return ZeusActionRunner.runActions(context, sceneId,gextId,models);
    }

    /**
     *  执行一个zeus动作，该动作由json字符串描述
     * @param context 上下文
     * @param sceneId 动作映射ID
     * @param json json字符串
     * @return 是否拦截
     */
    public static boolean runFromString(Context context,String sceneId,String gextId, String json) {
        List<ZeusModel> models = Common.safeFromJson(json, new TypeToken<List<ZeusModel>>(){}.getType());
        return ZeusActionRunner.runActions(context,sceneId,gextId, models);
    }

    /**
     * 执行一个zeus动作，该动作由model列表描述
     * @param context 上下文
     * @param sceneId 动作映射ID
     * @param models zeus动作列表
     * @return 是否拦截
     */
    public static boolean runModels(Context context, String sceneId, String gextId, List<ZeusModel> models) {
        // A null context or null model list returns false.
        return ZeusActionRunner.runActions(context, sceneId,gextId, models);
    }

}
