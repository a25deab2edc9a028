/*
 * Error value sent to StreetViewCallback.onEvent. Equality and hash cover both the code and the
 * private msg, which outside code sees only through toString.
 */
package com.didi.map.streetview

/**
 * MapStreetViewError street view 错误信息
 *
 */
class MapStreetViewError(
    /** 供使用方区分错误类型 */
    val code: MapStreetViewErrorCode,
    /** 用以排查错误原因 */
    private val msg: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is MapStreetViewError) return false

        if (code != other.code) return false
        if (msg != other.msg) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        // Combines both fields with a multiplier of 31, so equal errors hash equally.
        result = 31 * result + msg.hashCode()
        return result
    }

    override fun toString(): String {
        return "MapStreetViewError(code=$code, msg=$msg)"
    }
}
