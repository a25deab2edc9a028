/*
 * Resolves XML layout text by a string key, trying the disk cache first, then a download service,
 * with an app asset as a fallback. fetchXml builds a local observable that reads the disk cache or
 * assets, and a network observable that downloads and writes non-asset results back to the cache.
 * They are concatenated, only the first XmlNode is kept, and it is mapped to its text. When the
 * local step yields asset XML or fails, the network observable is also subscribed on its own in
 * the background to refresh the cache.
 */
package com.didiglobal.xml2view.cache

import android.content.Context
import android.util.Log
import com.didichuxing.foundation.services.ServiceFactory
import com.didiglobal.xml2view.service.XmlDownloadService
import com.didiglobal.xml2view.util.FileUtils
import com.didiglobal.xml2view.util.XCardLog
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.nio.charset.Charset

class XmlRepository(private val context: Context,
                    private val diskCache: XmlDiskCache = XmlDiskCache(context)) {

    /**
     * Warms the disk cache by fetching every key the service lists; a null service or a failure
     * callback does nothing.
     */
    fun prefetchFromService() {
        ServiceFactory.get(XmlDownloadService::class.java).get()?.fetchXmlList(object : XmlDownloadService.DownloadCallback<List<String>> {
            override fun onFailure(msg: String?) {}

            override fun onSuccess(list: List<String>?) {
                val observableList = mutableListOf<Observable<String>>()
                list?.forEach {
                    observableList.add(it.fetchXml())
                }
                observableList.subscribeAll()
            }

        })
    }

    /**
     * Runs all fetches concurrently on io and drops their values; merge ends on the first error,
     * which is only logged.
     */
    private fun List<Observable<String>>.subscribeAll() {
        Observable.merge(this)
                .subscribeOn(Schedulers.io())
                .subscribe(NoopStringConsumer, InitErrorLogger)
    }

    /**
     * Delegates with no asset name; with the default useAssets of true a cache miss goes straight
     * to the network.
     */
    fun String?.fetchXml(useAssets: Boolean = true): Observable<String> {
        return fetchXml(useAssets, null)
    }

    /**
     * Xml can be load from cache, Assets or Network
     *
     * @param useAssets
     * if this is set to true, remote xml will be used first
     * @param assetsXmlName The name of asset xml
     * if useAssets is false and assetsXmlName is null, no Assets will be loaded
     */
    fun String?.fetchXml(useAssets: Boolean, assetsXmlName: String?): Observable<String> {
        // A null or empty key gives a single empty string without touching cache or network.
        if (this.isNullOrEmpty()) {
            return Observable.just("")
        }

        // Read errors are only logged, leaving xml empty so the cache counts as a miss.
        val localXmlObservable = Observable.create<XmlNode> {
            var xml = ""
            XCardLog.info("start fetchXml  " + this + " ")
            try {
                val file = diskCache.getFile(this)
                if (file != null) {
                    xml = FileUtils.readFile(file) ?: ""
                }
            } catch (e: Exception) {
                XCardLog.error(e.toString())
            }
            if (it.isDisposed) return@create

            // A cache miss with useAssets false reads the named asset; a miss with useAssets true
            // emits nothing, so concat moves on to the network.
            if (xml.isEmpty() && !useAssets) {
                if (assetsXmlName == null)
                    it.onError(Error())
                val assetsXml = loadFromAssets(assetsXmlName, it)
                if (assetsXml != null) {
                    Log.d("load loacl ","assetsXmlName : $assetsXmlName")
                    it.onNext(XmlNode(true, assetsXml))
                }

            } else if (xml.isNotEmpty()) {
                it.onNext(XmlNode(false, xml))
                XCardLog.info("get xml file from cache")
            }
            it.onComplete()
        }
        // Wraps the callback download; on failure or an empty body it falls back to the asset
        // name, and only a non-empty download is marked as not from assets.
        val netWorkObservable = Observable.create<XmlNode> {
            XCardLog.info("get xml file from net start")
            val service = ServiceFactory.get(XmlDownloadService::class.java).get()
            if (service == null) {
                XCardLog.error("xml download service is NULL!")
                it.onError(Error("xml download service is NULL!"))
                return@create
            }
            service?.download(this@fetchXml, null, object : XmlDownloadService.DownloadCallback<String> {
                override fun onFailure(msg: String?) {
                    if (it.isDisposed) return
                    XCardLog.info("failed to download xml " + this@fetchXml + " from net")
                    if (assetsXmlName == null) {
                        it.onError(Error("Network Error : Failed to fetch xml " + this@fetchXml))
                    }
                    val xml = loadFromAssets(assetsXmlName, it)
                    if (xml != null) {
                        it.onNext(XmlNode(true, xml))
                        it.onComplete()
                    }
                }

                override fun onSuccess(xml: String?) {
                    if (it.isDisposed) return
                    if (xml.isNullOrEmpty()) {
                        XCardLog.info("failed to download xml " + this@fetchXml + " from net")
                        if (assetsXmlName == null) {
                            it.onError(Error("Network Error : Failed to fetch xml " + this@fetchXml))
                        }
                        val xmlName = loadFromAssets(assetsXmlName, it)
                        if (xmlName != null) {
                            it.onNext(XmlNode(true, xmlName))
                            it.onComplete()
                        }
                    } else {
                        XCardLog.info("succeed to download xml file from net")
                        it.onNext(XmlNode(false, xml))
                        it.onComplete()
                    }

                }

            })
        }.doOnNext {
            // Only downloaded XML is written to disk; asset XML is never cached, so a later fetch
            // still sees a cache miss.
            if (!it.fromLocalAssets) {
                diskCache.put(this, it.xml)
                XCardLog.info("save xml file $this")
            }
        }

        // Example: a cache hit emits XmlNode(false, xml), LocalXmlHandler ignores it, firstElement
        // takes it and the network is never subscribed. A miss with useAssets true completes
        // empty, so concat subscribes the network and its download becomes the result.
        return Observable.concat(
                localXmlObservable
                        .doOnNext(LocalXmlHandler(netWorkObservable))
                        .doOnError(ErrorFallbackHandler(netWorkObservable)),
                netWorkObservable)
                .firstElement()
                .toObservable()
                .map(NodeTextMapper)
    }

    /**
     * Returns null without a name; an empty asset also signals an error on the given emitter
     * before returning null. Bytes are decoded with the platform default charset.
     */
    fun loadFromAssets(assetsXmlName: String?, emitter: ObservableEmitter<XmlNode>): String? {
        if (assetsXmlName == null) return null

        var xml = context.applicationContext?.assets?.open(assetsXmlName)?.use {
            String(it.readBytes(),Charset.defaultCharset())
        }
        if (xml.isNullOrEmpty()) {
            emitter.onError(Error("Failed to load xml from local assets"))
        } else {
            XCardLog.info("get xml file from local assets")
            return xml
        }
        return null
    }

    /**
     * fromLocalAssets decides whether the XML is cached and whether a background download starts.
     */
    data class XmlNode(val fromLocalAssets: Boolean, val xml: String)

    private object NodeTextMapper : Function<XmlNode, String> {
        override fun apply(it: XmlNode) = it.xml
    }

    /**
     * When the first result came from assets, a separate background download runs so a copy lands
     * in the disk cache; its outcome is discarded.
     */
    private class LocalXmlHandler(private val source: Observable<XmlNode>) : Consumer<XmlNode> {
        override fun accept(xmlNode: XmlNode) {
            if (xmlNode.fromLocalAssets)
                source.subscribeOn(Schedulers.io())
                        .subscribe(LocalXmlSuccessConsumer, LocalXmlErrorConsumer)
        }
    }

    /**
     * On a local-step error the network source is also subscribed separately, outcome discarded;
     * the error itself still reaches concat.
     */
    private class ErrorFallbackHandler(private val source: Observable<XmlNode>) : Consumer<Throwable> {
        override fun accept(e: Throwable?) {
            source.subscribeOn(Schedulers.io())
                    .subscribe(ErrorFallbackNextConsumer, ErrorFallbackErrorConsumer)
        }
    }

    private object LocalXmlSuccessConsumer : Consumer<XmlNode> {
        override fun accept(xmlNode: XmlNode) {}
    }

    private object LocalXmlErrorConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable?) {}
    }

    private object ErrorFallbackNextConsumer : Consumer<XmlNode> {
        override fun accept(xmlNode: XmlNode) {}
    }

    private object ErrorFallbackErrorConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable?) {}
    }

    private object NoopStringConsumer : Consumer<String> {
        override fun accept(string: String) {}
    }

    private object InitErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable?) {
            XCardLog.error("Failed to init xml cache")
        }
    }

}
