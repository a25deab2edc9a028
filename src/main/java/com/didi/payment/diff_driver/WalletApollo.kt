/*
 * Builds the set of host regexes that both wallet RPC interceptors match against. The two built-in
 * patterns are always included. A comma-separated list from the host_regexes parameter is added
 * when the Apollo toggle allows it. The set is rebuilt on every call.
 */
package com.didi.payment.diff_driver

import com.didichuxing.apollo.sdk.ApolloSdk

object WalletApollo {
    private const val ibt_wallet_rpc_interceptor_host_regex_toggle = "ibt_wallet_rpc_interceptor_host_regex_toggle"
    private val buildInHosts = arrayListOf(
        "wallet(-[A-Za-z0-9]+)?\\.paysvc\\.example",
        "pay(-[A-Za-z0-9]+)?\\.paysvc\\.example"
    )

    // 内置 Host 正则加上服务端下发的 Host 正则
    fun getWalletRpcInterceptorHosts(): Set<String>{
        val format = ApolloSdk.getToggle(ibt_wallet_rpc_interceptor_host_regex_toggle, false)
        // A set drops duplicates when a remote pattern repeats a built-in one.
        val hosts = mutableSetOf<String>()
        hosts.addAll(buildInHosts)

        if (format.allow()){
            format.getExperiment().getParam("host_regexes", "")
                ?.takeIf { it.isNotBlank() }
                ?.let {
                    try {
                        // Entries are not trimmed, so a space after a comma becomes part of that
                        // pattern.
                        hosts.addAll(it.split(","))
                    } catch (_: Throwable) {
                        // 出错时继续使用兜底host
                    }
                }
        }
        return hosts
    }
}
