/*
 * Holds one street view lookup result: a request count, the current link, small and large image
 * URLs, and optional extra text. The companion builds an image request URL and signs it.
 * buildSignedUrl writes the query string in a fixed order and picks the secret, then signUrl
 * computes an HMAC-SHA1 over the path and query and appends it as the signature parameter. A null
 * return means some step of signing threw.
 */
package com.didi.map.streetview

import android.util.Base64
import com.didi.common.map.model.LatLng
import java.net.URL
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * 街景API返回的MapStreetViewResult
 * MapStreetViewResult data model
 */
class StreetViewResult {

    /**
     * 当前街景请求次数
     */
    var requestCount: Int = 0

    /**
     * 当前街景信息
     */
    lateinit var streetViewLink: MapStreetViewLink

    /**
     * 小图地址
     */
    lateinit var smallStreetViewUrl: String

    /**
     * 大图地址
     */
    lateinit var bigStreetViewUrl: String

    /**
     * Nullable and starts as an empty string; toString leaves it out.
     */
    var extraInfo: String? = ""

    /**
     * Reads three lateinit properties, so calling it before all three are assigned throws
     * UninitializedPropertyAccessException.
     */
    override fun toString(): String {
        return "MapStreetViewResult(requestCount=$requestCount, " +
                "streetViewLink=$streetViewLink, " +
                "smallStreetViewUrl='$smallStreetViewUrl', " +
                "bigStreetViewUrl='$bigStreetViewUrl')"
    }

    companion object {

        /**
         * The signature covers this exact string, so the URL must be sent unchanged. For example,
         * latitude 1.5, longitude 2.5 and size 640x480 give "location=1.5,2.5&size=640x480".
         */
        fun buildSignedUrl(
            latLng: LatLng,
            size: StreetViewSize,
            heading: Float,
            key: String,
            useSignKey: Boolean
        ): String? {
            var urlStr = StringBuilder()
                .append("https://maps.googleapis.com/maps/api/streetview?location=")
                .append(latLng.latitude).append(",").append(latLng.longitude)
                .append("&size=").append(size.width).append("x").append(size.height)
                .append("&heading=").append(heading)
                .append("&key=").append(key)
                .append("&source=outdoor")
                .toString()
            // When useSignKey is false, a fixed literal is used as the secret instead of the
            // configured key.
            val secret = if (useSignKey) {
                StreetViewApolloConfig.signKey
            } else {
                "YOUR_URL_SIGNING_SECRET"
            }
            return signUrl(urlStr, secret)
        }

        private fun signUrl(urlStr: String, channelKey: String): String? {
            try {
                val url = URL(urlStr)
                // Maps the URL-safe base64 characters '-' and '_' back to '+' and '/' before
                // decoding the key bytes.
                val client_key =
                    Base64.decode(channelKey.replace('-', '+').replace('_', '/'), Base64.NO_WRAP)

                // Only the path and query are signed, not the scheme or host, for example
                // "/maps/api/streetview?location=...".
                val path_str = url.path + "?" + url.query

                val sha1_HMAC = SecretKeySpec(client_key, "HmacSHA1")
                val instance = Mac.getInstance("HmacSHA1")
                instance.init(sha1_HMAC)
                val raw = instance.doFinal(path_str.toByteArray())
                val sig_str_raw = Base64.encodeToString(raw, Base64.NO_WRAP)
                // Turns the signature back into URL-safe base64 so it can sit in the query string
                // without escaping.
                val sig_str = sig_str_raw.replace('+', '-').replace('/', '_')
                return urlStr + "&signature=" + sig_str
            } catch (e: Exception) {
                // Any failure, such as a malformed URL, bad base64 or an invalid key, is printed
                // and ends in null.
                e.printStackTrace()
            }
            return null
        }
    }
}
