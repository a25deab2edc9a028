/*
 * Creates Tracker instances stamped with a fixed app id and SDK version, plus an optional caller,
 * request id and IP address, and sends indicator and result events through them. Every event path
 * adds the environment name from DownloadConfig under o_xenv. The report methods do nothing when
 * given a null tracker.
 */
package com.didichuxing.pkg.download.track

import android.text.TextUtils
import com.didi.crossplatform.track.Tracker
import com.didi.crossplatform.track.model.EngineItem
import com.didi.crossplatform.track.model.TrackModel
import com.didichuxing.pkg.download.core.DownloadConfig

object TrackHelper {

    fun buildTracker(
        caller: String? = null,
        requestId: String? = null,
        ipAddress: String? = null
    ): Tracker {
        val model = TrackModel().apply {
            appId = "Offline"
            sdkVersion = "1.3.22-global"
            // A null or empty argument leaves the model's own default for that field in place.
            if (!TextUtils.isEmpty(caller)) {
                this.caller = caller
            }
            if (!TextUtils.isEmpty(requestId)) {
                this.requestId = requestId
            }
            if (!TextUtils.isEmpty(ipAddress)) {
                this.ipAddress = ipAddress
            }
        }
        return Tracker(model)
    }

    fun buildParams(pkgType: String?): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        if (!TextUtils.isEmpty(pkgType)) {
            // The !! cannot fail here, because TextUtils.isEmpty returns true for null.
            params["o_pkgtype"] = pkgType!!
        }
        // xenv is read from the current config on each call, so each params map reflects the
        // config at the time it is built.
        params["o_xenv"] = DownloadConfig.getConfig().xenv
        return params
    }

    fun report(tracker: Tracker?, indicator: EngineItem.CommonIndicator) {
        tracker?.let {
            val params = HashMap<String, Any>()
            params["o_xenv"] = DownloadConfig.getConfig().xenv
            it.trackIndicator(indicator, params)
        }
    }

    fun reportError(
        tracker: Tracker?,
        indicator: EngineItem.CommonIndicator,
        isError: Boolean,
        errorMsg: String = "",
        code: Int = 0,
    ) {
        tracker?.let {
            val params = HashMap<String, Any>()
            params["o_xenv"] = DownloadConfig.getConfig().xenv
            // The defaults of an empty message and code 0 are passed to trackResult unchanged when
            // the caller omits them.
            it.trackResult(indicator, isError, errorMsg, code, params)
        }
    }

}
