/*
 * Contract exposing getApolloExp and go2SignUpActivity, with channel defaulting to "2" and flag to
 * false.
 */
package com.didi.payment.base.service

import android.content.Context

interface IKycService {

    fun getApolloExp(): Boolean

    fun go2SignUpActivity(
        context: Context,
        channel: String = "2",
        flag: Boolean = false
    )

}
