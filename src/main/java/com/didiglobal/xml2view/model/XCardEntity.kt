/*
 * Card model read by Gson whose identity is its unique key. If none was given, the key is derived
 * on first read as an MD5 of the XML URL followed by the JSON of the data object, which is itself
 * serialized once and kept. equals and hashCode compare only that key.
 */
package com.didiglobal.xml2view.model

import com.didichuxing.ditest.agent.android.util.MD5
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class XCardEntity(@SerializedName("type")
                  var type: String,
                  @SerializedName("xml_url")
                  val xmlUrl: String?,
                  uniqueKey: String?,
                  @SerializedName("data")
                  val xmlData: JsonObject?) {
    @SerializedName("unique_key")
    var uniqueKey = uniqueKey
        get() {
            if (field.isNullOrEmpty()) {
                // A null xmlUrl or dataJson adds the text "null" to the hashed string.
                field = MD5.encode(this.xmlUrl + dataJson)
            }
            return field
        }

    var dataJson: String? = null
        get() {
            if (field == null && null != xmlData) {
                field = Gson().toJson(xmlData)
            }

            return field
        }

    var timestamp = 0L

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is XCardEntity) {
            return this.uniqueKey == other.uniqueKey
        }

        return false
    }

    override fun hashCode(): Int {
        return uniqueKey?.hashCode() ?: 0
    }


    override fun toString(): String {
        return "XCardEntity(xmlUrl='$xmlUrl', key='$uniqueKey', data='$xmlData')"
    }
}
