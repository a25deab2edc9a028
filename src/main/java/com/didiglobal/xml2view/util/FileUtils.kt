package com.didiglobal.xml2view.util

import java.io.File

/** Reads the cached card files. */
object FileUtils {

    /** The file's text, or null when it can't be read. */
    @JvmStatic
    fun readFile(file: File): String? = try {
        file.readText()
    } catch (e: Exception) {
        null
    }
}
