/*
 * Expires WebView cookies for domains read through WalletApolloUtil.getParamByStatus.
 * loadDomainArray turns a bracketed, slash-separated string into a set holding each domain with
 * and without a leading dot. clearCookiesFromDomain then overwrites every cookie name on those
 * domains with an empty, already-expired value and flushes the store.
 */
package com.didi.payment.base.utils

import android.webkit.CookieManager

object WalletClearCookieUtil {

    private fun loadDomainArray(): Set<String>? {
        val domainStrWithBracket = WalletApolloUtil.getParamByStatus("wallet_clear_domaincookie", "domain", "")
        if (!domainStrWithBracket.isNullOrEmpty()) {
            val ret = HashSet<String>()
            // Drops the outer characters, so "[a.com/b.com]" yields a.com, .a.com, b.com and
            // .b.com.
            val domainStr = domainStrWithBracket.substring(1, domainStrWithBracket.length - 1)
            for (domain in domainStr.split("/")) {
                getDomainSet(domain, ret)
            }
            return ret
        }
        return null
    }

    fun clearCookiesFromDomain() {
        val domainArray = loadDomainArray()
        if (domainArray.isNullOrEmpty()) return
        try {
            val cookieManager = CookieManager.getInstance() ?: return

            for (domain in domainArray) {
                val cookies = cookieManager.getCookie(domain)
                if (cookies != null) {
                    for (cookie in cookies.split(";")) {
                        // expire each cookie by name
                        cookieManager.setCookie(
                            domain,
                            "${cookie.split("=")[0]}=; Expires=Wed, 31 Dec 2015 23:59:59 GMT"
                        )
                    }
                }
            }
            // Writes the changes to storage; any exception here is swallowed.
            cookieManager.flush()
        } catch (e: Exception) {

        }
    }

    private fun getDomainSet(domain: String, set: HashSet<String>) {
        // Empty pieces, for example from "a.com//b.com", add nothing.
        if (domain.isNullOrEmpty()) {
            return
        } else {
            set.add(domain)
            set.add(".$domain")
        }
    }
}
