/*
 * Resolves a request URL to a registered package record and manifest record, using each manifest's
 * resource string as a regular expression key. register and unregister update both concurrent maps
 * under the same key, and clear empties both. A lookup first reduces the URL to scheme, host and
 * path, then tests it against every key. Exactly one matching key returns that key's record. Two
 * or more matches return null and, when tracking is enabled, report an error carrying the URL and
 * the first two matching keys. One shared instance is exposed through INSTANCE.
 */
package com.didichuxing.pkg.download.match

import android.net.Uri
import android.text.TextUtils
import com.didichuxing.pkg.download.core.DownloadConfig
import com.didichuxing.pkg.download.pojo.ManifestBean
import com.didichuxing.pkg.download.pojo.UpdateBean.PkgsBean
import com.didichuxing.pkg.download.track.TrackHelper
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

class ResourceMatcher private constructor() : IMatchAdapter {
    private val tag = "IMatchAdapter"
    /**
     * Keyed by the manifest's resource regex, so the keys here and in manifests stay the same as
     * long as every change goes through register, unregister or clear.
     */
    private val pkgBeans = ConcurrentHashMap<String, PkgsBean>()
    private val manifests = ConcurrentHashMap<String, ManifestBean>()

    private object InstanceHolder {
        val matcher = ResourceMatcher()
    }

    companion object {
        val INSTANCE: ResourceMatcher = InstanceHolder.matcher
    }

    override fun register(pkgBean: PkgsBean, manifestBean: ManifestBean) {
        // Registering again with an equal resource replaces the earlier pair instead of adding a
        // second match, so it cannot by itself cause an ambiguous hit.
        pkgBeans[manifestBean.resource] = pkgBean
        manifests[manifestBean.resource] = manifestBean
    }

    override fun matchPkgBean(resource: String): PkgsBean? {
        return findPkgBean(resource)
    }

    override fun matchManifest(resource: String): ManifestBean? {
        return findManifest(resource)
    }

    override fun unregister(manifestBean: ManifestBean) {
        pkgBeans.remove(manifestBean.resource)
        manifests.remove(manifestBean.resource)
    }

    override fun clear() {
        manifests.clear()
        pkgBeans.clear()
    }

    private fun findPkgBean(requestUrl: String): PkgsBean? {
        var url = normalizeUrl(requestUrl)
        val set: Set<Map.Entry<String, PkgsBean>> = pkgBeans.entries
        if (isEmptyCollection(set)) return null
        var result: PkgsBean? = null
        var count = 0
        var firstHit = ""
        var secondHit = "";
        // counts the matching regexes, stopping at the second one
        run loop@{
            // ConcurrentHashMap iteration order follows hashing, so when several keys match, which
            // two are reported as first and second is not predictable.
            set.forEach { entry ->
                val key = entry.key
                val pkgBean = entry.value
                // The key is the regex, and it must match the whole normalized URL, not just part
                // of it.
                if (regexMatches(key, url)) {
                    if (++count == 1){
                        firstHit = key
                    }
                    if (count == 2) {
                        secondHit = key
                        result = pkgBean
                        // return@loop leaves only the run block, so execution continues below with
                        // count equal to 2.
                        return@loop
                    }
                    result = pkgBean
                }
            }
        }

        // Only a single unambiguous hit yields a record. Several hits are treated like no hit,
        // apart from the error report.
        if (count == 1) {
            return result
        } else if(count>1){
            val param = HashMap<String, Any>()
            param["o_hit_dup_url"] = requestUrl
            param["o_hit_dup_regex1"] = firstHit
            param["o_hit_dup_regex2"] = secondHit
            if (DownloadConfig.isTrackEnabled()) {
                TrackHelper.buildTracker().trackError(
                    "error_hit_duplicate",
                    (-69977).toString(),
                    "match pkgBean error", param
                )
            }
            return null
        }else{
            return null
        }
    }

    private fun findManifest(requestUrl: String): ManifestBean? {
        var url = normalizeUrl(requestUrl)
        val set: Set<Map.Entry<String, ManifestBean>> = manifests.entries
        if (isEmptyCollection(set)) return null
        var result: ManifestBean? = null
        var count = 0
        var firstHit = ""
        var secondHit = "";
        // counts the matching regexes, stopping at the second one
        run loop@{
            set.forEach { entry ->
                val key = entry.key
                val manifest = entry.value
                if (regexMatches(key, url)) {
                    if (++count == 1) {
                        // manifest.resource equals the key, because register stores the record
                        // under it, so the tracked values line up with findPkgBean's.
                        firstHit = manifest.resource
                    }
                    if (count == 2) {
                        secondHit = manifest.resource
                        result = manifest
                        return@loop
                    }
                    result = manifest
                }
            }
        }

        if(count == 1){
            return result
        }else if(count>1){
            val param = HashMap<String, Any>()
            param["o_hit_dup_url"] = requestUrl
            param["o_hit_dup_regex1"] = firstHit
            param["o_hit_dup_regex2"] = secondHit
            if (DownloadConfig.isTrackEnabled()) {
                TrackHelper.buildTracker().trackError(
                    "error_hit_duplicate",
                    (-69977).toString(),
                    "match manifest error", param
                )
            }
            return null
        }else{
            return null
        }
    }

    private fun isEmptyCollection(collection: Collection<*>?): Boolean {
        return collection == null || collection.isEmpty()
    }

    private fun regexMatches(regex: String, requestUrl: String): Boolean {
        // An empty regex or URL never counts as a match.
        if (TextUtils.isEmpty(regex) || TextUtils.isEmpty(requestUrl)) {
            return false
        }
        var match = false
        try {
            // Pattern.matches compiles the regex on every call. An invalid pattern throws
            // PatternSyntaxException, which is caught here, so that key simply never matches.
            match = Pattern.matches(regex, requestUrl)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return match
    }

    /**
     *
     * @param resource Http Url
     *
     * @return normalized resource: scheme, host and path segments joined by '/',
     * without query, fragment or trailing '/'
     */
    private fun normalizeUrl(resource: String): String {
        // A string without a scheme or host gives null for those parts, and StringBuilder appends
        // a null String as the text "null".
        val uri: Uri = Uri.parse(resource)
        val url = StringBuilder()
        val scheme: String? = uri.getScheme()
        val host: String? = uri.getHost()
        val paths = uri.getPathSegments()
        url.append(scheme).append("://").append(host).append("/")
        paths.forEach { item ->
            url.append(item).append("/")
        }
        return url.toString().substring(0..url.length - 2)
    }
}
