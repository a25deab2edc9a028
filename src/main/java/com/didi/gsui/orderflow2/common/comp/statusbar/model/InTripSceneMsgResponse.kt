/*
 * Gson model for the in-trip scene message response, whose data object holds the scene id, status,
 * display texts, TTS text and priority, a link, a toast and fee timing values. sceneId, status and
 * ttsPriority have private setters, so outside code can only read them. The remaining fields are
 * vals that keep their initializer values unless the JSON supplies them. SceneData overrides
 * equals so callers can compare two scenes by content.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar.model

import com.google.gson.annotations.SerializedName
import com.garvidor.didi.tnet.NBaseResponse

class InTripSceneMsgResponse : NBaseResponse() {
    companion object

    @SerializedName("data")
    var data: SceneData? = null
        private set

    class SceneData {
        @SerializedName("scene_id")
        var sceneId = 0
            private set

        @SerializedName("status")
        var status: Int? = null
            private set

        @SerializedName("tts_priority")
        var ttsPriority = 0
            private set

        @SerializedName("oid")
        val oid: String? = ""

        @SerializedName("type")
        val type: Int = 1

        @SerializedName("title")
        val title: String? = ""

        @SerializedName("content")
        val content: String? = ""

        @SerializedName("tip_text")
        val tipText: String? = ""

        @SerializedName("tts")
        val tts: String? = ""

        @SerializedName("url")
        val url: String? = ""

        @SerializedName("passenger_late_time")
        val passengerLateTime: Long? = 0L

        /**
         * When a SceneData is constructed, this default copies passengerLateTime's initial value,
         * and the next two fields chain the same way, so all four start at 0L until the JSON
         * overrides them.
         */
        @SerializedName("cancel_fee_begin_time")
        val cancelFeeBeginTime: Long? = passengerLateTime

        @SerializedName("wait_fee_begin_time")
        val waitFeeBeginTime: Long? = cancelFeeBeginTime

        @SerializedName("wait_fee_time_up_limit")
        val waitFeeTimeUpLimit: Long? = waitFeeBeginTime

        @SerializedName("toast")
        val toast: String? = ""

        /**
         * Compares the content fields pairwise. cancelFeeBeginTime and waitFeeBeginTime are not
         * part of the comparison, so scenes that differ only there compare equal. Any argument
         * that is not a SceneData, null included, gives false.
         */
        override fun equals(other: Any?): Boolean {
            if (other is SceneData) {
                val otherScene: SceneData = other
                return otherScene.oid == oid &&
                        otherScene.status == status &&
                        otherScene.type == type &&
                        otherScene.title == title &&
                        otherScene.content == content &&
                        otherScene.tipText == tipText &&
                        otherScene.tts == tts &&
                        otherScene.ttsPriority == ttsPriority &&
                        otherScene.url == url &&
                        otherScene.sceneId == sceneId &&
                        otherScene.passengerLateTime == passengerLateTime &&
                        otherScene.waitFeeTimeUpLimit == waitFeeTimeUpLimit &&
                        otherScene.toast == toast
            }
            return false
        }
    }


}
