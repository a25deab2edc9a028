/*
 * Turns an XML card description plus optional JSON data into an Android View and hands it to a
 * callback. Every public render method narrows down to renderView, which builds a Maybe in
 * createViewObservable and subscribes to it. That Maybe first looks for a live view in the shared
 * weak-reference cache and only falls back to fetching the XML through xmlLoader, parsing it with
 * XCardParser and rendering it with an XCardRenderer. The outcome of each attempt is reported
 * through XCardReporter. One shared instance comes from getInstance, and release clears the cache
 * and drops that instance.
 */
package com.didiglobal.xml2view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.didichuxing.ditest.agent.android.util.MD5
import com.didiglobal.xml2view.cache.XmlRepository
import com.didiglobal.xml2view.exceptions.XCardRenderException
import com.didiglobal.xml2view.model.XCardEntity
import com.didiglobal.xml2view.parser.XCardNode
import com.didiglobal.xml2view.parser.XCardParser
import com.didiglobal.xml2view.parser.XCardRenderer
import com.didiglobal.xml2view.util.XCardLog
import com.didiglobal.xml2view.util.XCardReporter
import com.didiglobal.xml2view.util.XmlDocumentParser
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.Collections
import org.json.JSONObject

/**
 * 根据XML描述的数据对象进行渲染
 */
class XCardViewManager(context: Context) {

    /**
     * Callers going through getInstance pass the application context here, so the singleton does
     * not keep an Activity alive.
     */
    private val appContext = context

    /**
     * The map is synchronized because entries are written by the render step on an io thread and
     * read by the cache step on whichever thread subscribes. Values are weak, so a cached view can
     * disappear once nothing else holds it. A null value marks a key whose last render failed.
     */
    private val viewCache: MutableMap<String, WeakReference<View>?> = Collections.synchronizedMap(HashMap<String, WeakReference<View>?>())

    /**
     * This is the renderer that renderView falls back to when the caller passes none.
     */
    private val renderer: XCardRenderer = XCardRenderer(appContext, 0)
    private val xmlLoader: XmlRepository = XmlRepository(appContext)

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * 立即重新预拉取xml
     */
    fun clearLoader() {
        // Only asks the repository to fetch the XML again. Views already held in viewCache are
        // left in place.
        xmlLoader.prefetchFromService()
    }

    /**
     * 根据XML文件和json数据替换xml配置的{}
     * @param xmlUrl         xml唯一标识,不可空
     * @param data          需要填充的数据        null时会采用xml预置的数据
     * @param cardLoadCallback 加载回调，null可用于做预加载用
     * @param useCache 是否缓存View
     * @param isSync 拉取XML时是否同步拉取
     * @param name 名称
     */
    fun renderJson(xmlUrl: String?, data: Any?, cardLoadCallback: CardLoadCallback?, useCache: Boolean, isSync: Boolean, name: String?) {
        renderJsonWithRenderer(xmlUrl, data, cardLoadCallback, useCache, isSync, name, null)
    }

    /**
     * 根据XML文件和json数据替换xml配置的{}
     * @param xmlUrl         xml唯一标识,不可空
     * @param data          需要填充的数据        null时会采用xml预置的数据
     * @param cardLoadCallback 加载回调
     * @param useCache 是否缓存View
     * @param isSync 拉取XML时是否同步拉取
     * @param name 名称
     * @param renderer 自定义renderer
     */
    fun renderJsonWithRenderer(xmlUrl: String?, data: Any?, cardLoadCallback: CardLoadCallback?, useCache: Boolean, isSync: Boolean, name: String?, renderer: XCardRenderer?) {
        // The data must be a JsonObject, or something Gson serializes to a JSON object or to null.
        // Any other JSON shape, such as an array or a string, fails the cast and throws before
        // rendering starts.
        val jsonElement = if (data is JsonObject) {
            data
        } else {
            val json = Gson().toJsonTree(data)
            if (json.isJsonNull) null else json as JsonObject
        }

        // An empty uniqueKey is passed here so that createViewObservable derives the cache key
        // from the URL and the data.
        val xCardEntity = XCardEntity("", xmlUrl, "", jsonElement)
        renderView(xCardEntity, cardLoadCallback, useCache, isSync, name, renderer)
    }

    /**
     * 根据XML文件和json数据替换xml配置的{}
     * @param xCardEntity   包含xmlUrl和数据对象
     * @param cardLoadCallback 加载回调，null可用于做预加载用
     * @param useCache 是否缓存View
     * @param isSync 拉取XML时是否同步拉取
     */
    fun render(xCardEntity: XCardEntity?, cardLoadCallback: CardLoadCallback?, useCache: Boolean = true, isSync: Boolean = true) {
        renderNamed(xCardEntity, cardLoadCallback, useCache, isSync, null)
    }

    /**
     * 根据XML文件和json数据替换xml配置的{}
     * @param xCardEntity   包含xmlUrl和数据对象
     * @param cardLoadCallback 加载回调,参数是View对象
     * @param name 名称
     */
    fun renderNamed(xCardEntity: XCardEntity?, cardLoadCallback: CardLoadCallback?, useCache: Boolean, isSync: Boolean, name: String?) {
        renderView(xCardEntity, cardLoadCallback, useCache, isSync, name, null)
    }

    /**
     * 根据XML文件和json数据替换xml配置的{}
     * @param xCardEntity   包含xmlUrl和数据对象
     * @param cardLoadCallback 加载回调,参数是View对象
     * @param name 名称
     * @param renderer 自定义renderer
     */
    fun renderView(xCardEntity: XCardEntity?, cardLoadCallback: CardLoadCallback?, useCache: Boolean = true, isSync: Boolean = true, name: String? = null, renderer: XCardRenderer? = null) {
        // The timestamp is stamped on the caller's entity before rendering, so it records when
        // this render was requested.
        xCardEntity?.timestamp = System.currentTimeMillis()
        val observable = createViewObservable(xCardEntity, useCache, isSync, name, renderer ?: this.renderer)
        // The Disposable is not kept, so the render cannot be cancelled from here. A cached view
        // is emitted synchronously on the calling thread. A freshly rendered view arrives on the
        // main thread.
        val result = observable?.subscribe(Consumer<View> {
            cardLoadCallback?.onLoaded(it)
            xCardEntity?.let {
                XCardReporter.report(0, it.xmlUrl, null)
            }
        }, Consumer<Throwable> { throwable ->
            cardLoadCallback?.onLoadFailed(throwable)
            xCardEntity?.let {
                XCardReporter.report(1, it.xmlUrl, "${it.xmlData}", "waitXmlDownloadSyn : $isSync, throwable: $throwable")
            }
        })
        // The result is null only when createViewObservable returned null, which happens only for
        // a null entity. In that case the failure is reported straight away without subscribing to
        // anything.
        if (result == null) {
            val throwable = Throwable("Render failed, view null")
            cardLoadCallback?.onLoadFailed(throwable)
            xCardEntity?.let {
                XCardReporter.report(1, it.xmlUrl, "${it.xmlData}", "waitXmlDownloadSyn : $isSync, throwable: $throwable")
            }
        }
    }

    /**
     * Returns null for a null entity. Otherwise it returns a Maybe that emits one view or an
     * error.
     */
    private fun createViewObservable(xCardEntity: XCardEntity?, useCache: Boolean, isSync: Boolean, name: String?, renderer: XCardRenderer): Maybe<View>? {
        xCardEntity ?: return null
        if (xCardEntity.uniqueKey.isNullOrEmpty()) {
            // The cache key is the MD5 of xmlUrl concatenated with dataJson. So the same XML URL
            // with different data produces separate cache entries.
            xCardEntity.uniqueKey = MD5.encode(xCardEntity.xmlUrl + xCardEntity.dataJson)
        }
        val key = xCardEntity.uniqueKey

        // Emits the cached view (if any) and completes
        val viewObservable = Observable.create(ObservableOnSubscribe<View> {
            // The cache emits nothing when any of these holds: caching is off, the key is absent,
            // the last render for the key failed (null entry), or the view has been
            // garbage-collected. Then only onComplete fires and concat moves on to the fetch.
            if (useCache && viewCache.containsKey(key) && null != viewCache[key]) {
                viewCache[key]?.get()?.let { view ->
                    XCardLog.logger.debug("get view from cache")
                    it.onNext(view)
                }
            }
            it.onComplete()
        })
        // The fetch, parse and render steps all run on an io thread, and the result switches to
        // the main thread only at observeOn.
        val netExecObservable = with(xmlLoader) { xCardEntity.xmlUrl.fetchXml(isSync, name) }
                .subscribeOn(Schedulers.io())
                .map(Function<String, XCardNode> { xml ->
                    val document = XmlDocumentParser.parse(xml) ?: throw XCardRenderException("xml file is null")
                    val parser = XCardParser()
                    if (xCardEntity.xmlData == null) {
                        XCardLog.logger.warn("null data")
                        parser.parse(document, null)
                    } else {
                        // This JSONObject constructor sits outside the try. Malformed dataJson
                        // therefore reaches the subscriber as its own exception, not as the
                        // wrapped RuntimeException below.
                        val jsonObject = JSONObject(xCardEntity.dataJson)
                        try {
                            XCardLog.logger.debug("parse xml")
                            parser.parse(document, jsonObject)
                        } catch (e: Exception) {
                            XCardLog.logger.debug("card parse failed with exception ", e)
                            throw RuntimeException("xml render failed with null view");
                        }
                    }
                })
                .map({ xCardNode: XCardNode ->
                    val layout: View? = try {
                        XCardLog.logger.debug("render view")
                        renderer.render(xCardNode)
                    } catch (e: Exception) {
                        XCardLog.logger.debug("card render failed with exception ", e)
                        null
                    }
                    if (layout == null) {
                        XCardLog.logger.warn("xml render failed with null view")
                        // A failed render stores a null entry for the key, and this happens even
                        // when useCache is false. The next call sees the null and fetches again
                        // instead of reading the cache.
                        viewCache[key!!] = null
                        throw RuntimeException("xml render failed with null view")
                    } else {
                        if (useCache) {
                            viewCache[key!!] = WeakReference(layout)
                        }
                    }
                    layout
                })
                .observeOn(AndroidSchedulers.mainThread())
        // concat subscribes to the fetch only after the cache observable completes. firstElement
        // then stops at the first view, so a cache hit never triggers a download.
        return Observable.concat(viewObservable, netExecObservable).firstElement()
    }

    /**
     * 释放内存
     */
    fun release() {
        viewCache.clear()
        // References to the old manager still work, but with an empty cache. The next getInstance
        // call builds a fresh manager.
        instance = null
    }

    companion object {

        @Volatile
        private var instance: XCardViewManager? = null

        /**
         * 获取单例
         * @param context 上下文
         * @return XCardViewManager
         */
        fun getInstance(context: Context): XCardViewManager {
            // Double-checked locking. The @Volatile read skips the lock once the instance exists,
            // and the second null check inside synchronized stops two racing threads from each
            // creating a manager.
            return instance ?: synchronized(this) {
                instance ?: XCardViewManager(context.applicationContext).also { instance = it }
            }
        }
    }
}
