/*
 * Turns a font-style bit mask into a Typeface for text widgets. It either fakes bold and italic on
 * the system font or loads a font file named in a style-to-file map. The map is chosen from the
 * font type stored in FontPrefs, and loaded typefaces are kept in a concurrent cache keyed by file
 * name. When file fonts are supported and a downloaded path exists, the font loads on a thread
 * pool. In that case the first request returns Typeface.DEFAULT and later requests get the cached
 * result.
 */
package com.didiglobal.ui.text

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.Log
import android.widget.TextView
import com.didichuxing.foundation.services.ServiceFactory
import com.didiglobal.ui.utils.GlobalFontUtils
import com.didiglobal.ui.utils.ThreadPools
import com.zaldanix.font.storage.FontPrefs
import com.zaldanix.font.support.FontFileSupport
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object GlobalTextHelper {
    private const val TAG = "GlobalTextHelper"
    // Whether fonts may be loaded from downloaded files, as reported by the first registered service
    private val fileFontSupported: Boolean by lazy {
        val fileServices = ServiceFactory.load(FontFileSupport::class.java)
        val iterator = fileServices.iterator()
        if (iterator.hasNext()) {
            val support = iterator.next()
            Log.d(TAG, "@@@@@ is isCreateFontFromFile support ${support.isCreateFontFromFile()}")
            support.isCreateFontFromFile()
        } else {
            false
        }
    }
    /**
     * Read once, when the object is first used; a later change to the stored type is not picked up
     * by this object.
     */
    private val fontType =  FontPrefs.loadInt(FontPrefs.getPrefsName(), FontPrefs.getKeyType(), 2)
    private val typefaceCache = ConcurrentHashMap<String, Typeface>()

    fun applyFont(tv: TextView, i: Int, systemFont: Boolean) {
        // For example, 36 (bold plus regular) becomes 32, and 160 (bold italic) stays 160.
        val fontStyle = normalizeFontStyle(i)
        if (systemFont) {
            applyStyleFlags(tv, fontStyle)
        } else {
            // Clears skew or fake bold left by an earlier system-font call, since the loaded file
            // supplies weight and slant itself.
            applyStyleFlags(tv, 0)
            tv.typeface = getTypefaceForStyle(tv.context, i)
        }
    }

    fun getTypeface(context: Context, i: Int): Typeface {
        // Type 1 maps to bold, 2 to italic, 3 to bold italic and anything else to regular, as set
        // out in fontStyleForType.
        return getTypefaceForStyle(context, fontStyleForType(i))
    }

    fun getTypefaceForStyle(context: Context, i: Int): Typeface {
        var fontMap: Map<Int, String> = getFontMap()
        var fontStyle = normalizeFontStyle(i)
        var str = fontMap[Integer.valueOf(fontStyle)]
        if (str == null) {
            // fall back to the same weight without italic
            str = fontMap[Integer.valueOf(fontStyle and 128.inv())]
        }
        // If neither entry exists, the regular entry (4) is used; getValue throws when the map has
        // no 4 either.
        return loadTypeface(context, str ?: fontMap.getValue(Integer.valueOf(4)))
    }

    fun getFontMap(): Map<Int, String> {
        // Three stored types select fixed maps; any other value takes the file map from
        // GlobalFontUtils.
        return when (fontType) {
            FontPrefs.getTypeNone() -> {
                 FontMaps.typeNoneMap()
            }
            FontPrefs.getTypeOne() -> {
                FontMaps.typeOneMap()
            }
            FontPrefs.getTypeTwo() -> {
                FontMaps.typeTwoMap()
            }
            else -> {
                GlobalFontUtils.getFontFiles()
            }
        }

    }

    fun parseFontStyle(fontStyle: String): Int {
        // Matching ignores case, and unknown names give regular. Italic (128) combines with a
        // weight bit, so bolditalic is 128 + 32.
        return when (fontStyle.lowercase(Locale.ROOT)) {
            "bold" -> 32
            "bolditalic" -> 160
            "black" -> 64
            "italic" -> 128
            "light" -> 2
            "medium" -> 8
            "regular" -> 4
            "semi_bold" -> 16
            "thin" -> 1
            else -> 4
        }
    }

    fun isFileFontSupported(): Boolean {
        return fileFontSupported
    }

    fun getTag(): String {
        return TAG
    }

    private fun fontStyleForType(i: Int): Int {
        if (i == 1) {
            return 32
        }
        if (i == 2) {
            return 128
        }
        return if (i != 3) {
            4
        } else {
            160
        }
    }

    // Keeps only the highest weight bit together with the bits above it (e.g. italic)
    private fun normalizeFontStyle(i: Int): Int {
        var fontStyle: Int = i
        // For 6 (light plus regular), the regular bit wins: no higher weight bit is set, so (6 shr
        // 2) shl 2 gives 4.
        if ((fontStyle and 64) != 0) {
            fontStyle = ((fontStyle shr 6) shl 6)
        } else if ((fontStyle and 32) != 0) {
            fontStyle = ((fontStyle shr 5) shl 5)
        } else if ((fontStyle and 16) != 0) {
            fontStyle = ((fontStyle shr 4) shl 4)
        } else if ((fontStyle and 8) != 0) {
            fontStyle = ((fontStyle shr 3) shl 3)
        } else if ((fontStyle and 4) != 0) {
            fontStyle = ((fontStyle shr 2) shl 2)
        } else if ((fontStyle and 2) != 0) {
            fontStyle = ((fontStyle shr 1) shl 1)
        }
        // Thin (1) and 0 match no branch and are returned unchanged.
        return fontStyle
    }

    private fun loadTypeface(context: Context, str: String): Typeface {
        // A cached DEFAULT also counts as a hit, so a name that failed before is not tried again.
        var typeface: Typeface? = typefaceCache[str]

        if (typeface != null) {
            return typeface
        }
        // A stored type of 0 returns early, and nothing is loaded or cached.
        if (fontType == 0) {
            return Typeface.DEFAULT
        }
        try {
            // The preference keyed by the font file name holds a downloaded file path; an empty
            // value means there is none.
            val fontFilePath = FontPrefs.loadString(FontPrefs.getPrefsName(), str, "")
            if(isFileFontSupported() && !TextUtils.isEmpty(fontFilePath)) {
                // loaded in the background; the default typeface is used until it is cached
                ThreadPools.executor().submit (Runnable {
                    loadTypefaceFromFile(str, fontFilePath)
                })
            } else {
                // Asset fonts load synchronously from the fonts folder and are cached on success.
                return Typeface.createFromAsset(context.assets, "fonts/" + str).also { typefaceCache[str] = it }
            }
        } catch (e: Exception) {
            // Caching DEFAULT on failure stops repeated attempts for the same name.
            typefaceCache[str] = Typeface.DEFAULT
            return Typeface.DEFAULT
        }
        // Reached only after the background load has been submitted.
        return Typeface.DEFAULT
    }

    private fun loadTypefaceFromFile(cacheKey: String,filePath: String) {
        // An earlier submission for the same key may already have finished, so an existing entry
        // is kept.
        val typeface: Typeface? = typefaceCache[cacheKey]
        if (typeface != null) {
            return
        }
        try {
            Typeface.createFromFile(filePath).also { typefaceCache[cacheKey] = it }
        } catch (e: Exception) {
            typefaceCache[cacheKey] = Typeface.DEFAULT
        }
    }

    private fun applyStyleFlags(tv: TextView, i: Int) {
        // Italic (128) is faked by skewing the glyphs and bold (32) by fake bold; other weight
        // bits have no effect on the system font.
        tv.paint.textSkewX = if (i and 128 == 128) -0.15f else 0f
        tv.paint.isFakeBoldText = i and 32 == 32
    }
}
