package com.didiglobal.xml2view.util

import java.security.MessageDigest

/** A url as a file-safe cache key: the hex SHA-256 of its text. */
object UrlHasher {

    @JvmStatic
    fun hash(url: String): String =
        MessageDigest.getInstance("SHA-256").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
}
