package com.didiglobal.xml2view.cache

import java.io.File

/** Writes one entry of the XML disk cache into its file; true when it was written. */
interface DiskCacheWriter {
    fun write(file: File): Boolean
}
