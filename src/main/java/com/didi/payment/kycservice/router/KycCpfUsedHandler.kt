/*
 * Handles a request by reading three strings under the releaseInfo, pageType and userInfo keys. It
 * parses the two JSON strings with Gson into ReleaseInfo and UserInfo, then starts
 * ReleaseCpfActivity with them and pageType. Both parses must succeed before the activity starts.
 */
package com.didi.payment.kycservice.router

import com.didi.drouter.router.c
import com.didi.drouter.router.i
import com.didi.drouter.router.j
import com.didi.payment.kycservice.cpf.ReleaseCpfActivity
import com.didi.payment.kycservice.cpf.response.UserInfo
import com.didi.payment.kycservice.net.response.SubmitKycInfoV1Resp
import com.google.gson.Gson

class KycCpfUsedHandler: c {
    override fun handle(request: i, result: j) {
        val releaseInfoJsonString = request.c(CPF_REL_INFO_KEY)
        val pageType = request.c(CPF_PAGE_TYPE_KEY)
        val userInfoJsonStr = request.c(CPF_USER_INFO_KEY)

        var releaseInfo = SubmitKycInfoV1Resp.ReleaseInfo()
        var userInfo = UserInfo()
        // If either parse throws, the stack trace is printed and no activity is started. On
        // success, both initial defaults are replaced.
        try {
            releaseInfo = Gson().fromJson(releaseInfoJsonString,
                    SubmitKycInfoV1Resp.ReleaseInfo::class.java)
            userInfo = Gson().fromJson(userInfoJsonStr, UserInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        ReleaseCpfActivity.startActivity(request.d(), releaseInfo, pageType, userInfo)
    }

    companion object {
        private const val CPF_REL_INFO_KEY = "releaseInfo"
        private const val CPF_PAGE_TYPE_KEY = "pageType"
        private const val CPF_USER_INFO_KEY = "userInfo"
    }
}
