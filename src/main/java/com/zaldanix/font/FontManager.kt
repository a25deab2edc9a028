/*
 * Fetches a font configuration and decides whether the font files under the app cache need
 * downloading again. The companion SingletonHolder builds one instance with the first Context it
 * gets, and the constructor creates cache/fonts/download_temp. downloadFont compares the response
 * with the type, first-file URL and file count kept in FontPrefs. When the provider is enabled it
 * hands downloads to FontDownloader, then it records the new type, name and URL.
 */
package com.zaldanix.font

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.didichuxing.foundation.services.a_2
import com.zaldanix.font.download.FontDownloader
import com.zaldanix.font.model.FontResponse
import com.zaldanix.font.provider.FontConfigProvider
import com.zaldanix.font.provider.FontResultCallback
import com.zaldanix.font.storage.FontPrefs
import java.io.File

/**
 * 字体下载管理类
 */
class FontManager private constructor(context: Context) {


    val context: Context = context

    companion object: SingletonHolder<FontManager, Context>(::FontManager)

    val fontsDir: File = File(context.cacheDir, "fonts")
    val tempDir: File = File(fontsDir, "download_temp")

    init {
        if (!tempDir.exists()) {
            tempDir.mkdirs()
        }
    }

    //下载字体资源
    fun downloadFont() {
        // If the FontConfigProvider lookup yields null, the safe call skips the whole fetch and
        // nothing is written to FontPrefs.
        val fontRequest = a_2.a(FontConfigProvider::class.java).a()
        fontRequest?.fetchFontConfig(object : FontResultCallback<FontResponse> {
            //加载失败使用默认字体
            override fun onFailure(message: String?, response: FontResponse?) {
                // Failure stores type 0 and the default name; since a usable response needs a
                // nonzero type, the next success always takes a download branch.
                FontPrefs.saveInt(FontPrefs.getPrefsName(), FontPrefs.getKeyType(), 0)
                FontPrefs.saveString(FontPrefs.getPrefsName(), FontPrefs.getKeyName(), "DiDiSans-Pro")
            }

            //加载成功，进行字体下载
            override fun onSuccess(message: String?, response: FontResponse?) {
                if (response != null && response.errno == 0) {
                    val data = response.data
                    // A usable response needs errno 0, a non-empty font name, at least one file
                    // and a nonzero type; anything else leaves prefs and files untouched.
                    if (data != null && !TextUtils.isEmpty(data.fontName) && data.fileList != null && !data.fileList!!.isEmpty() && data.fontType != 0) {
                        val fontFile = File(fontsDir, data.fontName!!)
                        // The name is resolved against fontsDir and must land strictly inside it;
                        // e.g. "../x" resolves beside fontsDir and "." resolves to fontsDir
                        // itself, so both end the callback here.
                        if (!isInsideDir(fontFile, fontsDir)) {
                            return
                        }
                        val bSaveInStorage = FontPrefs.loadInt(FontPrefs.getPrefsName(), FontPrefs.getKeyType(), 0) == data.fontType

                        // Cached files are considered only if the stored type and the first file's
                        // URL both match; a null URL never equals the stored string, which
                        // defaults to empty.
                        if (bSaveInStorage && data.fileList?.get(0)?.url.equals(FontPrefs.loadString(FontPrefs.getPrefsName(), FontPrefs.getKeyUrl(), ""))) {
                            if (fontFile.exists()) {
                                Log.d("FontMamager", data.fontName + "file exists")
                                val files = fontFile.listFiles()
                                Log.d("FontMamager", "size = " + files?.size + " " + data.fontSize)
                                // Downloads again when the folder can't be listed, its entry count
                                // differs from fontSize, or fontSize differs from the stored file
                                // size; e.g. 3 files with fontSize 4 triggers a download.
                                if ((files == null || files.size != data.fontSize) || data.fontSize != FontPrefs.loadInt(FontPrefs.getPrefsName(), FontPrefs.getKeyFileSize(), 0)) {
                                    // 文件内容不对，重新下载
                                    if (fontRequest.isEnabled()) {
                                        FontDownloader.instance.setContext(context)
                                        FontDownloader.instance.downloadFont(data.fontName!!, data.fileList!!, tempDir, fontsDir)
                                    }
                                    // These prefs are written whether or not isEnabled allowed the
                                    // download, so a later call sees a matching type and URL.
                                    FontPrefs.saveInt(FontPrefs.getPrefsName(), FontPrefs.getKeyType(), data.fontType)
                                    FontPrefs.saveString(FontPrefs.getPrefsName(), FontPrefs.getKeyName(), data.fontName)
                                    FontPrefs.saveString(FontPrefs.getPrefsName(), FontPrefs.getKeyUrl(), data.fileList?.get(0)?.url)
                                } else {
                                    // 文件内容正确，不需要重新下载
                                    Log.d("FontMamager", data.fontName + "file Size right")
                                }
                            } else { // 需要下载
                                if (fontRequest.isEnabled()) {
                                    FontDownloader.instance.setContext(context)
                                    FontDownloader.instance.downloadFont(data.fontName!!, data.fileList!!, tempDir, fontsDir)
                                }
                                FontPrefs.saveInt(FontPrefs.getPrefsName(), FontPrefs.getKeyType(), data.fontType)
                                FontPrefs.saveString(FontPrefs.getPrefsName(), FontPrefs.getKeyName(), data.fontName)
                                FontPrefs.saveString(FontPrefs.getPrefsName(), FontPrefs.getKeyUrl(), data.fileList?.get(0)?.url)
                            }
                        } else { // 需要下载
                            if (fontRequest.isEnabled()) {
                                FontDownloader.instance.setContext(context)
                                FontDownloader.instance.downloadFont(data.fontName!!, data.fileList!!, tempDir, fontsDir)
                            }
                            FontPrefs.saveInt(FontPrefs.getPrefsName(), FontPrefs.getKeyType(), data.fontType)
                            FontPrefs.saveString(FontPrefs.getPrefsName(), FontPrefs.getKeyName(), data.fontName)
                            FontPrefs.saveString(FontPrefs.getPrefsName(), FontPrefs.getKeyUrl(), data.fileList?.get(0)?.url)
                        }
                    }
                }
            }

        })
    }

    /**
     * Compares canonical paths so that dot segments and symbolic links are resolved; appending the
     * separator rejects the directory itself and siblings sharing its prefix, such as fonts2. Any
     * I/O error counts as outside.
     */
    private fun isInsideDir(file: File, dir: File): Boolean {
        return try {
            val basePath = dir.canonicalFile.path
            file.canonicalFile.path.startsWith(basePath + File.separator)
        } catch (ex: Exception) {
            false
        }
    }


    /**
     * Lazily creates one T from the argument of the first getInstance call; later arguments are
     * ignored. Double-checked locking on the volatile instance makes concurrent first calls build
     * it only once.
     */
    open class SingletonHolder<out T, in A>(creator: (A) -> T) {
        private var creator: ((A) -> T)? = creator
        @Volatile
        private var instance: T? = null
        fun getInstance(arg: A): T {
            val existing = instance
            if (existing != null) {
                return existing
            }
            return synchronized(this) {
                val existingInLock = instance
                if (existingInLock != null) {
                    existingInLock
                } else {
                    val created = creator!!(arg)
                    instance = created
                    created
                }
            }
        }
    }
}
