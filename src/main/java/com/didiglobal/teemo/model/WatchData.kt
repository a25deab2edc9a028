/*
 * Holds one request's outcome in mutable fields, letting tracking code attach parsed info and
 * rewrite the path.
 */
package com.didiglobal.teemo.model

data class WatchData(
    var httpCode: Int,
    var lamboInfo: LamboInfo?,
    var bffPath: String?,
    var traceID: String?,
    var errNo: String?,
    var errMsg: String?,
    var response: String?,
    var extraAttrsMap: MutableMap<String, Any>,
    var businessAttrsMap: MutableMap<String, Any> = LinkedHashMap()
)
