package com.didi.payment.base.tracker

/**
 * One wallet resource event: its parameters, with the page it was opened from and the user, sent
 * through FinOmegaSDK.
 */
class FinResOmegaUtils(private val eventId: String) {
    private val params = mutableMapOf<String, Any?>()

    fun addParam(key: String, value: Any?): FinResOmegaUtils = apply { params[key] = value }

    fun addParamAll(map: Map<String, Any?>?): FinResOmegaUtils = apply { map?.let { params.putAll(it) } }

    fun send() {
        val attrs = HashMap<String, Any?>()
        attrs["pub_from_page"] = pubFromPage
        attrs["uid"] = uid
        attrs.putAll(params)
        FinOmegaSDK.trackEvent(eventId, attrs)
    }

    companion object {
        private var pubFromPage = ""
        private var uid = ""

        @JvmStatic
        fun setPubFromPage(page: String) {
            pubFromPage = page
        }

        @JvmStatic
        fun setUid(id: String) {
            uid = id
        }
    }
}
