/*
 * Serializable pair of a language string and a locale string, printed as [lang:x,locale:y].
 */
package com.global.didi.elvish.language

import java.io.Serializable

/**
 * 缓存到磁盘中的 Model
 */
class LanguageModel(val lang: String, val locale: String) : Serializable {
    override fun toString() = "[lang:$lang,locale:$locale]"
}
