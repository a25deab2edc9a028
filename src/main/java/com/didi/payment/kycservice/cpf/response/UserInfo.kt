package com.didi.payment.kycservice.cpf.response

import java.io.Serializable

/** The identity the user gave for a CPF (Brazilian tax id) check: the names are the request's keys. */
data class UserInfo(
    var name: String? = null,
    var birth_date: String? = null,
    var tax_id: String? = null
) : Serializable
