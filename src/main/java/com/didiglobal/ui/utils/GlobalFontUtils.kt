/*
 * Serves a configured font family to web content. getFontFaceScript builds a javascript: URL that
 * injects @font-face rules whose URLs carry the injection marker, and handleFontRequest intercepts
 * those requests and answers them with a font stream. openFontStream is the shared lookup: it
 * prefers a file path saved in FontPrefs under the file name and falls back to the bundled fonts/
 * asset. loadFontBytes reads four styles into memory, using a supplied Context or else the context
 * of the first ContextProvider service. The family name is read once when the object initializes,
 * so every name built here uses that value.
 */
package com.didiglobal.ui.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.webkit.WebResourceResponse
import com.didichuxing.foundation.services.ServiceFactory
import com.didiglobal.ui.context.ContextProvider
import com.didiglobal.ui.text.GlobalTextHelper
import com.zaldanix.font.storage.FontPrefs
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

object GlobalFontUtils {

    private const val TAG = "GlobalFontUtils"

    /**
     * Computed on first access and then cached. It takes the context of the first ContextProvider
     * the service loader yields, ignores any later providers, and is null when none is registered.
     */
    val flutterContext: Context? by lazy {
        val flutterContextProvider = ServiceFactory.load(ContextProvider::class.java)
        for (provider in flutterContextProvider) {
            Log.d(TAG, "@@@@@ is flutter context ${provider.context}")
            return@lazy provider.context
        }
        return@lazy null
    }

    private var fontFamily = FontPrefs.loadString(FontPrefs.getPrefsName(), FontPrefs.getKeyName(), "DiDiSans-Pro")

    /**
     * Links the URLs emitted by getFontFaceScript to the check in handleFontRequest, so both must
     * keep using this same value.
     */
    private const val injectionPrefix = "**injection**/"

    // Style flags mapped to font file names; italic variants additionally set bit 128.
    fun getFontFiles(): Map<Int, String> = mapOf(
        1 to "$fontFamily-Thin.ttf",
        129 to "$fontFamily-ThinItalic.ttf",
        4 to "$fontFamily-Regular.ttf",
        132 to "$fontFamily-RegularItalic.ttf",
        8 to "$fontFamily-Medium.ttf",
        136 to "$fontFamily-MediumItalic.ttf",
        16 to "$fontFamily-Bold.ttf",
        32 to "$fontFamily-Bold.ttf",
        160 to "$fontFamily-BoldItalic.ttf",
    )

    /**
     * Returns a new TTF response when url contains the marker, otherwise the given response
     * unchanged. If opening the font throws, the error is printed and the given response is also
     * returned.
     */
    fun handleFontRequest(
        context: Context,
        response: WebResourceResponse?,
        url: String
    ): WebResourceResponse? {
        if (url.isNotBlank() && url.contains(injectionPrefix)) {
            val fontFamilyIndex = url.indexOf(injectionPrefix)
            val fileName = url.substring(fontFamilyIndex + injectionPrefix.length)
            try {
                return WebResourceResponse("application/x-font-ttf", "UTF8", openFontStream(context, fileName))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return response
    }

    /**
     * The asset path also serves as the FontPrefs key. A stored path is used only if file fonts
     * are supported and the file exists. Otherwise the stream comes from assets/fonts/, which
     * throws if that asset is absent. The caller must close the returned stream.
     */
    fun openFontStream(context: Context, assetPath: String): InputStream {
        val key = assetPath
        val filePath = FontPrefs.loadString(FontPrefs.getPrefsName(), key, "")
        if (GlobalTextHelper.isFileFontSupported() && !TextUtils.isEmpty(filePath)) {
            val file = File(filePath)
            if (file.exists()) {
                return FileInputStream(file)
            }
        }

        return context.assets.open("fonts/$assetPath")
    }

    /**
     * Reads the regular (key 4), bold (32), italic (132) and bold-italic (160) files. A style
     * whose read fails or finds no context is left out, so the map may hold fewer than four
     * entries or be empty.
     */
    fun loadFontBytes(context: Context?): Map<String, ByteArray> {
        val result = HashMap<String, ByteArray>()
        val files = getFontFiles()
        // getValue throws when a key is missing, so these four keys must remain in getFontFiles.
        val regularName = files.getValue(4)
        val boldName = files.getValue(32)
        val italicName = files.getValue(132)
        val boldItalicName = files.getValue(160)

        val regularBytes = readFontBytes(context, regularName)
        val boldBytes = readFontBytes(context, boldName)
        val italicBytes = readFontBytes(context, italicName)
        val boldItalicBytes = readFontBytes(context, boldItalicName)
        if (regularBytes != null) {
            result["regular"] = regularBytes
        }
        if (boldBytes != null) {
            result["bold"] = boldBytes
        }
        if (boldItalicBytes != null) {
            result["bold_italic"] = boldItalicBytes
        }
        if (italicBytes != null) {
            result["regular_italic"] = italicBytes
        }
        return result
    }

    /**
     * Uses the given context when non-null, else the cached flutterContext. Returns null when
     * neither exists or when the open or read throws, since the exception is caught and printed.
     * The finally block closes any opened stream.
     */
    private fun readFontBytes(context: Context?, assetName: String): ByteArray? {
        var inputStream: InputStream? = null
        var bytes: ByteArray? = null
        try {
            inputStream = when {
                context != null -> openFontStream(context, assetName)
                flutterContext == null -> null
                else -> {
                    openFontStream(flutterContext!!, assetName)
                }
            }
            if (inputStream != null) {
                bytes = inputStream.readBytes()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            inputStream?.close()
        }
        return bytes
    }

    /**
     * Produces a javascript: URL that appends a style element to the page head when loaded. For
     * both normal and italic style, weights normal and 400 map to Regular, 500 maps to Medium, and
     * bold and 600 to 800 map to Bold. The last rule forces the family onto every element with
     * !important.
     */
    fun getFontFaceScript(): String {
        FontPrefs.loadInt(FontPrefs.getPrefsName(), FontPrefs.getKeyType(), 2)
        val id = "s"
        val js = StringBuilder()
        js.append("javascript:!function(){")
        js.append("$id=document.createElement('style');")
        // The CSS sits inside a double-quoted JS string, so the rules use only single quotes, as
        // in url('...').
        js.append("$id.innerHTML=\"")
        js.append("@font-face{font-family:$fontFamily;font-weight:normal;font-style: normal;font-display: swap;src:url('$injectionPrefix$fontFamily-Regular.ttf');}")
        js.append("@font-face{font-family:$fontFamily;font-weight:400;font-style: normal;font-display: swap;src:url('$injectionPrefix$fontFamily-Regular.ttf');}")
        js.append("@font-face{font-family:$fontFamily;font-weight:bold;font-style: normal;font-display: swap;src:url('$injectionPrefix$fontFamily-Bold.ttf');}")
        js.append("@font-face{font-family:$fontFamily;font-weight: 500;font-style: normal;font-display: swap;src:url('$injectionPrefix$fontFamily-Medium.ttf');}")
        js.append("@font-face{font-family:$fontFamily;font-weight: 600;font-style: normal;font-display: swap;src:url('$injectionPrefix$fontFamily-Bold.ttf');}")
        js.append("@font-face{font-family:$fontFamily;font-weight: 700;font-style: normal;font-display: swap;src:url('$injectionPrefix$fontFamily-Bold.ttf');}")
        js.append("@font-face{font-family:$fontFamily;font-weight: 800;font-style: normal;font-display: swap;src:url('$injectionPrefix$fontFamily-Bold.ttf');}")

        js.append("@font-face{font-family:$fontFamily;font-weight:normal;font-style:italic;font-display: swap;src:url('$injectionPrefix$fontFamily-RegularItalic.ttf');}")
        js.append("@font-face{font-family:$fontFamily;font-weight:400;font-style:italic;font-display: swap;src:url('$injectionPrefix$fontFamily-RegularItalic.ttf');}")
        js.append("@font-face{font-family:$fontFamily; font-weight:bold;font-style:italic;font-display: swap;src:url('$injectionPrefix$fontFamily-BoldItalic.ttf');}")
        js.append("@font-face{font-family:$fontFamily; font-weight: 500;font-style:italic;font-display: swap;src:url('$injectionPrefix$fontFamily-MediumItalic.ttf');}")
        js.append("@font-face{font-family:$fontFamily; font-weight: 600;font-style:italic;font-display: swap;src:url('$injectionPrefix$fontFamily-BoldItalic.ttf');}")
        js.append("@font-face{font-family:$fontFamily; font-weight: 700;font-style:italic;font-display: swap;src:url('$injectionPrefix$fontFamily-BoldItalic.ttf');}")
        js.append("@font-face{font-family:$fontFamily; font-weight: 800;font-style:italic;font-display: swap;src:url('$injectionPrefix$fontFamily-BoldItalic.ttf');}")

        js.append(" *{font-family:$fontFamily !important;}")

        js.append("\";")
        // Requires the document to have a head element when the script runs.
        js.append("document.getElementsByTagName('head')[0].appendChild($id);")
        js.append("}()")
        return js.toString()
    }
}
