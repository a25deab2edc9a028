package com.didi.global.fintech.cashier.model.net.response

import java.io.Serializable

/** The server's answer to the user's agreeing to the policy (the data of its envelope). */
class AgreePolicyResponse : Serializable
