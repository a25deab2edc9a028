/*
 * Routes to the policy page only when policy info is present and its show flag is true; no extras
 * are attached.
 */
package com.didi.global.fintech.cashier.core.interceptor

import com.didi.global.fintech.cashier.model.net.response.PolicyInfo

class PolicyRouterAdapter(data: PolicyInfo?)
    : BaseRouterAdapter<PolicyInfo?>(data, "GlobalCashier://core/policy"){

    override fun open(): Boolean {
        return super.open() && data?.show == true
    }
}
