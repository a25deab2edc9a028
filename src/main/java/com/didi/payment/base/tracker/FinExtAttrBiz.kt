package com.didi.payment.base.tracker

import com.google.gson.JsonParser

/**
 * The wallet's attribution, carried by later wallet events: the marketing activity that led the user
 * on, and the "ext" attributes that a page of the wallet is opened with (a JSON object): they become
 * attributes of every later wallet event, until a page opened with new ones replaces them.
 */
class FinExtAttrBiz {

    /** The resource (resource_id) of the ext attributes that this page applied last; null without one. */
    var resourceId: String? = null
        private set

    /** Puts the attributes of ext in place of the current ones; action names the page (for a log). */
    fun updateExtAttrs2FinGlobalAttrs(ext: String?, action: String) {
        val attrs = try {
            JsonParser.parseString(ext ?: "").takeIf { it.isJsonObject }?.asJsonObject
        } catch (e: Exception) {
            null
        }
        synchronized(Companion) {
            currentKeys.forEach { FinOmegaSDK.putFinGlobalExtAttrs(it, null) }
            currentKeys.clear()
            attrs?.entrySet()?.forEach { (key, value) ->
                FinOmegaSDK.putFinGlobalExtAttrs(key, if (value.isJsonPrimitive) value.asString else value.toString())
                currentKeys.add(key)
            }
            curExt = attrs?.toString() ?: ""
            resourceId = attrs?.get("resource_id")?.takeIf { it.isJsonPrimitive }?.asString
        }
    }

    companion object {
        /** Later events carry the activity's id as act_id. */
        @JvmStatic
        fun updateActId2FinGlobalAttrs(actId: String?) {
            FinOmegaSDK.putFinGlobalExtAttrs("act_id", actId)
        }

        private val currentKeys = mutableListOf<String>()
        private var curExt = ""

        /** A page opened with notClear "1" or "true" keeps the current attributes. */
        @JvmStatic
        fun needUpdateExt(notClear: String?): Boolean {
            return !(notClear == "1" || notClear.equals("true", ignoreCase = true))
        }

        /** The ext attributes that a page opened now carries: [ext], or the current ones when [notClear] keeps them. */
        @JvmStatic
        fun getFinGlobalExtWrapper(ext: String?, notClear: String?): String? =
            if (needUpdateExt(notClear)) ext else getCurFinGlobalExtStr()

        @JvmStatic
        fun getCurFinGlobalExtStr(): String = synchronized(Companion) { curExt }
    }
}
