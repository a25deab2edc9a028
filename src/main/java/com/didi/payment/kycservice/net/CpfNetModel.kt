/*
 * Runs two account checks against a backend through CpfRpcService, whose class is handed to
 * WNetModel and reached through its service property. Each public method takes the map from
 * getCommonParam, adds its own fields and passes the map and callback to the matching interface
 * method. The first check sends name, birth date and tax id, and the second sends a cell number
 * and release id.
 */
package com.didi.payment.kycservice.net

import android.content.Context

import com.didi.payment.commonsdk.net.WNetModel
import com.didi.payment.kycservice.cpf.response.CheckAccountPhoneResp
import com.didi.payment.kycservice.cpf.response.CheckAccountResp
import com.didichuxing.foundation.gson.c
import com.didichuxing.foundation.rpc.annotation.ThreadType
import com.didichuxing.foundation.rpc.annotation.f
import com.didichuxing.foundation.rpc.annotation.h
import com.didichuxing.foundation.rpc.annotation.j
import com.didichuxing.foundation.rpc.k

class CpfNetModel(context: Context) :
    WNetModel<CpfNetModel.CpfRpcService>(context, CpfRpcService::class.java) {
    fun checkCpfReleaseAccount(
        name: String?,
        birthDate: String?,
        taxId: String?,
        callBack: k.a_2<CheckAccountResp>
    ) {
        // The common-parameter map is cast to mutable so this check's fields can be written into
        // it before sending.
        val params = getCommonParam(context) as MutableMap<String, Any>
        // Null arguments become empty strings, so all three keys are always present in the
        // request.
        params["name"] = name ?: ""
        params["birth_date"] = birthDate ?: ""
        params["tax_id"] = taxId ?: ""
        service.checkCpfReleaseAccount(params, callBack)
    }

    fun checkAccountPhone(
        cell: String?,
        releaseId: String?,
        callBack: k.a_2<CheckAccountPhoneResp>
    ) {
        val params = getCommonParam(context) as MutableMap<String, Any>
        params["cell"] = cell ?: ""
        // This key is camelCase, unlike the snake_case birth_date and tax_id keys of the first
        // check.
        params["releaseId"] = releaseId ?: ""
        service.checkAccountPhone(params, callBack)
    }

    /**
     * Both methods carry the same annotation set and differ only in path and response type. Their
     * callbacks are marked with ThreadType.MAIN.
     */
    interface CpfRpcService : k {
        @com.didichuxing.foundation.net.rpc.http.a.b
        @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a_2::class)
        @j(a = c::class)
        @f(a = "/api/v0/account/release/check")
        fun checkCpfReleaseAccount(
            @h(a = "") params: Map<String, Any>,
            @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<CheckAccountResp>
        )

        @com.didichuxing.foundation.net.rpc.http.a.b
        @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a_2::class)
        @j(a = c::class)
        @f(a = "/api/v0/account/release/check/cell")
        fun checkAccountPhone(
            @h(a = "") params: Map<String, Any>,
            @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<CheckAccountPhoneResp>
        )
    }
}
