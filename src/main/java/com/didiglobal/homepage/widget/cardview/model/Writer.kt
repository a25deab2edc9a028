package com.didiglobal.homepage.widget.cardview.model

import java.io.File

/** Writes one cache entry into the file that the disk cache hands it; true when it succeeded. */
interface Writer {
    fun write(file: File): Boolean
}
