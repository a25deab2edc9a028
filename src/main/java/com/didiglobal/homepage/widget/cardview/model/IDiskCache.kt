package com.didiglobal.homepage.widget.cardview.model

import java.io.File

/** A disk cache of card templates, keyed by the template's URL. */
interface IDiskCache {
    fun put(url: String, xml: String)

    fun get(url: String): File?

    fun clear()
}
