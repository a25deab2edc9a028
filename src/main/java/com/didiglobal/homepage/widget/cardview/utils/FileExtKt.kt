/*
 * Reads a whole file as text in the default charset, closing the stream.
 */
@file:JvmName("FileExtKt")

package com.didiglobal.homepage.widget.cardview.utils

import java.io.File
import java.io.FileInputStream
import java.nio.charset.Charset

fun File.fileToString() = FileInputStream(this).use {
    String(it.readBytes(), Charset.defaultCharset())
}
