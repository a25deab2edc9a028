/*
 * Serves the Zeus channel by turning incoming lists into ZeusModel objects and then checking or
 * running them. Both methods round-trip the list through Gson: they serialize it to JSON and parse
 * that back with a TypeToken. Both treat a null or empty list, and any exception, as false, and
 * they log the exception.
 */
package com.didiglobal.biz_flutter.hook.zeus

import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.common.ActivityStackManager
import com.didiglobal.driver.driver_uni_business.channel.zeus.api.ZeusCallback
import com.didiglobal.driver.sdk.zeus.ZeusFacade
import com.didiglobal.driver.sdk.zeus.model.ZeusModel
import com.didiglobal.driver.sdk.zeus.util.Common
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Hook框架 原生侧插件实现类
 */
class ZeusHookHandler : ZeusCallback {
    /**
     * Anonymous TypeToken subclasses keep the generic List<ZeusModel> type at runtime so that Gson
     * can parse into it.
     */
    private class ZeusHookModelToken : TypeToken<List<ZeusModel>>()
    private class ZeusActivityModelToken : TypeToken<List<ZeusModel>>()

    /**
     * 将列表解析为Zeus模型并逐个校验
     * @param pageList 待解析的数据列表
     * @return 解析成功且全部校验通过为true，列表为空、校验不通过或解析异常为false
     */
    override fun isLegalZeus(pageList: List<Any>?): Boolean {
        var isLegal = false
        if (pageList == null || pageList.isEmpty()) {
            return isLegal
        }
        try {
            // The return false inside forEach is a non-local return from isLegalZeus, so the first
            // invalid model ends the check.
            val jsonStr = Gson().toJson(pageList)
            ((Common.safeFromJson(
                jsonStr, ZeusHookModelToken().type
            )) as List<ZeusModel>).forEach { if (!it.isValid()) return false }
            // This is reached only if the parse, the cast and every isValid() call finished
            // without throwing, and every model was valid.
            isLegal = true
        } catch (e: Exception) {
            DriverLogger.getInstance().logAndTrack("api hook exception $e")
        }
        return isLegal
    }

    /**
     * 在当前Activity上执行Zeus模型列表
     * @param activity 待解析的Zeus数据列表
     * @param title 未使用
     * @param desc 未使用
     * @return true为执行成功，列表为空或执行异常为false
     */
    override fun executeZeus(activity: List<Any>?, title: String?, desc: String?): Boolean {
        var isExecute = false
        if (activity == null || activity.isEmpty()) {
            return isExecute
        }
        try {
            val jsonStr = Gson().toJson(activity)
            val zeusList = Common.safeFromJson<List<ZeusModel>>(
                jsonStr, ZeusActivityModelToken().type
            )
            // The models run against the activity currently on top of ActivityStackManager's
            // stack.
            val currentActivity = ActivityStackManager.getInstance().currentActivity()
            ZeusFacade.runModels(currentActivity, "flutter", "", zeusList)
            // True means runModels returned without throwing; it says nothing further about the
            // models' own results.
            isExecute = true
        } catch (e: Exception) {
            DriverLogger.getInstance().logAndTrack("api hook exception $e")
        }
        return isExecute
    }

}
