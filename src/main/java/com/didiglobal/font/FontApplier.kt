package com.didiglobal.font

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import com.zaldanix.font.FontManager
import com.zaldanix.font.storage.FontPrefs
import java.io.File

/**
 * Applies the font that FontManager downloaded (the name saved in FontPrefs, unpacked under its
 * fonts folder) to a text view; with no such font file the view keeps its typeface.
 */
class FontApplier private constructor() {

    private val typefaces = HashMap<String, Typeface>()

    fun applyTo(context: Context, view: TextView) {
        val name = FontPrefs.loadString(FontPrefs.getPrefsName(), FontPrefs.getKeyName(), "")
        if (name.isEmpty()) {
            return
        }
        val typeface = synchronized(typefaces) {
            typefaces[name] ?: load(File(FontManager.getInstance(context).fontsDir, name))?.also { typefaces[name] = it }
        } ?: return
        view.typeface = Typeface.create(typeface, view.typeface?.style ?: Typeface.NORMAL)
    }

    private fun load(dir: File): Typeface? {
        val file = dir.listFiles { f -> f.name.endsWith(".ttf") || f.name.endsWith(".otf") }?.minByOrNull { it.name }
            ?: return null
        return try {
            Typeface.createFromFile(file)
        } catch (e: RuntimeException) {
            null
        }
    }

    companion object {
        @JvmStatic
        val instance = FontApplier()
    }
}
