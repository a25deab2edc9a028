/*
 * Gives implementers a default toJSON that serializes them through GsonUtils.
 */
package com.didiglobal.homepage.widget.cardview.utils

interface JSONConvertable {
    fun toJSON(): String {
        return GsonUtils.INSTANCE.getINSTANCE().toJson(this)
    }
}
