/*
 * Models the Gson-parsed ad banner list for the home bottom sheet and decides when two lists or
 * items count as the same. Each AdBannerItem pairs a card entity read from "normal" with an
 * optional BannerExtension. The extension holds log_data and biz_params, which nest omega events
 * for show, click and card callback, plus callback requests. Every nested type overrides equals
 * and hashCode over its own fields, so comparison cascades from the response down to
 * CallbackRequest. The companion adds two list comparisons: one by card content, one by extension
 * only.
 */
package com.didiglobal.driver.home.component.bottomsheet.entity

import com.didiglobal.lambo.EventReporter as Reporter
import com.didiglobal.lambo.ReporterFactory
import com.didiglobal.xml2view.model.XCardEntity
import com.google.gson.JsonPrimitive
import com.google.gson.annotations.SerializedName
import java.util.Objects

class AdBannerListResponse {
    @SerializedName("result")
    val adBannerList: ArrayList<AdBannerItem>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if(other !is AdBannerListResponse) {
            return false
        }

        // ArrayList equality walks both lists in order through AdBannerItem.equals, so the same
        // items in a different order are unequal. Here a null list never equals an empty one,
        // unlike in the companion comparisons.
        if (adBannerList != other.adBannerList) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(adBannerList)
    }

    companion object AdListComparator {
        /**
         * Compares two lists position by position using the card entity, then its image and link
         * entries, and ignores extension data.
         */
        fun isCardListEqual(a: ArrayList<AdBannerItem>?, b: ArrayList<AdBannerItem>?): Boolean {
            // Covers the same list passed twice and both lists being null.
            if (a === b) {
                return true
            }

            // A null list gives a null iterator, which the loop and the final check treat as an
            // empty list, so null against an empty list returns true.
            val iter1: ListIterator<AdBannerItem>? = a?.listIterator()
            val iter2: ListIterator<AdBannerItem>? = b?.listIterator()
            while (iter1?.hasNext() == true && iter2?.hasNext() == true) {
                val cardA: XCardEntity? = iter1?.next()?.xCardEntity
                val cardB: XCardEntity? = iter2?.next()?.xCardEntity

                // The card entities' own equality is checked first, and image and link are read
                // only when the entities already match.
                if(cardA != cardB) {
                    return false
                }

                // If reading image or link throws, the failure is reported and the loop moves on,
                // so that pair counts as matching.
                try {
                    // 对比地址(image)是否一致
                    val imageA: JsonPrimitive? = cardA?.xmlData?.getAsJsonPrimitive("image")
                    val imageB: JsonPrimitive? = cardB?.xmlData?.getAsJsonPrimitive("image")

                    if(imageA != imageB) {
                        return false
                    }

                    // 对比跳转链接(link)是否一致
                    val linkA: JsonPrimitive? = cardA?.xmlData?.getAsJsonPrimitive("link")
                    val linkB: JsonPrimitive? = cardB?.xmlData?.getAsJsonPrimitive("link")

                    if(linkA != linkB) {
                        return false
                    }

                } catch (e: Exception) {
                    val reporter: Reporter = ReporterFactory.createDefault()
                    reporter.logEventWithParams("2023首页改版", "广告Json字段解析异常", hashMapOf<String, Any?>(
                    ).apply {
                        put("exception_simple_trace", e.toString())
                    })
                }
            }
            // True only when both iterators ran out together, i.e. equal lengths: [x] against [x,
            // y] leaves the second iterator with an item, so the result is false.
            return !(iter1?.hasNext() == true || iter2?.hasNext() == true)
        }

        /**
         * Same pairing, null and length rules as isCardListEqual, but only each item's extension
         * is compared, so card content changes are not seen.
         */
        fun isExtensionListEqual(a: ArrayList<AdBannerItem>?, b: ArrayList<AdBannerItem>?): Boolean {
            if (a === b) {
                return true
            }

            val iter1: ListIterator<AdBannerItem>? = a?.listIterator()
            val iter2: ListIterator<AdBannerItem>? = b?.listIterator()
            while (iter1?.hasNext() == true && iter2?.hasNext() == true) {
                if(iter1?.next()?.extension != iter2?.next()?.extension) {
                    return false
                }
            }
            return !(iter1?.hasNext() == true || iter2?.hasNext() == true)
        }
    }

    class AdBannerItem {
        @SerializedName("normal")
        val xCardEntity: XCardEntity? = null
        @SerializedName("extension")
        val extension: BannerExtension? = null

        /**
         * Items are equal when card entity, extension, image and link all match. A failure while
         * reading image or link is reported and the item then counts as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if(other !is AdBannerItem) {
                return false
            }

            if(this.xCardEntity != other.xCardEntity) {
                return false
            }

            if(this.extension != other.extension) {
                return false
            }

            try {
                // 对比地址(image)是否一致
                val imageA: JsonPrimitive? = this.xCardEntity?.xmlData?.getAsJsonPrimitive("image")
                val imageB: JsonPrimitive? = other.xCardEntity?.xmlData?.getAsJsonPrimitive("image")

                if(imageA != imageB) {
                    return false
                }

                // 对比跳转链接(link)是否一致
                val linkA: JsonPrimitive? = this.xCardEntity?.xmlData?.getAsJsonPrimitive("link")
                val linkB: JsonPrimitive? = other.xCardEntity?.xmlData?.getAsJsonPrimitive("link")

                if(linkA != linkB) {
                    return false
                }

            } catch (e: Exception) {
                val reporter: Reporter = ReporterFactory.createDefault()
                reporter.logEventWithParams("2023首页改版", "广告Json字段解析异常", hashMapOf<String, Any?>(
                ).apply {
                    put("exception_simple_trace", e.toString())
                })
            }
            return true
        }

        override fun hashCode(): Int {
            // Image and link are left out of the hash, which stays consistent because equal items
            // already share card entity and extension.
            return Objects.hash(xCardEntity, extension)
        }
    }

    /**
     * Tracking data attached to one banner item: the log_data map is merged into every banner
     * event, and biz_params drives the extra omega events and callbacks.
     */
    class BannerExtension {
        /**
         * 埋点业务参数
         */
        @SerializedName("biz_params")
        val bizParams: BannerAction? = null
        /**
         * 埋点附带参数
         */
        @SerializedName("log_data")
        val logDataMap: Map<String, Any?>? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if(other !is BannerExtension) {
                return false
            }

            // Map equality compares keys and values, so key order from the JSON has no effect.
            if(this.logDataMap != other.logDataMap) {
                return false
            }

            if(bizParams != other.bizParams) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return Objects.hash(logDataMap, bizParams)
        }
    }

    class BannerAction {
        /**
         * 回调请求
         */
        @SerializedName("sync_callback")
        val syncCallback: SyncCallback? = null
        /**
         * omega 打点参数
         */
        @SerializedName("omega_action")
        val omegaAction: OmegaActions? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if(other !is BannerAction) {
                return false
            }

            if(syncCallback != other.syncCallback) {
                return false
            }

            if(omegaAction != other.omegaAction) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return Objects.hash(syncCallback, omegaAction)
        }
    }

    class OmegaActions {
        // 自动 show 对应 sw_omega
        @SerializedName("sw_omega")
        val swOmega: OmegaEvent? = null
        // 手动 click 对应 ck_omega
        @SerializedName("ck_omega")
        val ckOmega: OmegaEvent? = null
        // 卡片回调对应 cl_omega
        @SerializedName("cl_omega")
        val clOmega: OmegaEvent? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if(other !is OmegaActions) {
                return false
            }

            // The hash is built from the same three fields, so different hashes prove some field
            // differs. Equal hashes still fall through to field checks, because hashes can
            // collide.
            if(this.hashCode() != other.hashCode()) {
                return false
            }

            if(swOmega != other.swOmega) {
                return false
            }

            if(ckOmega != other.ckOmega) {
                return false
            }

            if(clOmega != other.clOmega) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            return Objects.hash(swOmega, ckOmega, clOmega)
        }
    }

    class OmegaEvent {
        @SerializedName("event_id")
        val eventId: String? = null
        @SerializedName("event_action")
        val eventAction: Int? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if(other !is OmegaEvent) {
                return false
            }

            if(eventId != other.eventId) {
                return false
            }

            if(eventAction != other.eventAction) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            return Objects.hash(eventId, eventAction)
        }
    }

    class SyncCallback {
        // 卡片回调请求 cl_callback
        @SerializedName("cl_callback")
        val clCallback: List<CallbackRequest>? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if(other !is SyncCallback) {
                return false
            }

            // List equality compares CallbackRequest elements in order, so reordered callbacks
            // make the two unequal.
            if(clCallback != other.clCallback) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            return Objects.hash(clCallback)
        }
    }

    class CallbackRequest {
        @SerializedName("url")
        val url: String? = null
        @SerializedName("method")
        val method: String? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if(other !is CallbackRequest) {
                return false
            }

            if(url != other.url) {
                return false
            }

            if(method != other.method) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            return Objects.hash(url, method)
        }
    }
}
