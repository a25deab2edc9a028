package com.didi.wallet.dimina.pre

import java.io.Serializable

/** A mini program that a scan hands out: where its bundle is, its engine, and the file it was saved to. */
class GiftBean : Serializable {
    var appId: String? = null
    var appUrl: String? = null
    var sdkUrl: String? = null
    var sdkVersion: String? = null
    var sdkEnv: String? = null
    var versionId: String? = null

    /** The downloaded bundle; empty until it is saved. */
    var filePath: String = ""
}
