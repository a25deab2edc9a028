/*
 * Finds service implementations through ServiceFactory for the card widget. The view, URI
 * dispatcher, info and TTS services are cached in companion fields after the first lookup that
 * succeeds. A null result is not stored, so the next call tries the lookup again. The BFF home
 * resource and XML download services are looked up again on every call, and useMockApi decides
 * whether a provider marked for mocking is preferred.
 */
package com.didiglobal.homepage.widget.cardview.spi

import com.didichuxing.foundation.services.ServiceFactory
import com.didiglobal.homepage.widget.cardview.utils.LogUtils
import com.didiglobal.xml2view.service.XmlDownloadService

class SpiServiceLoader {

    companion object {
        /**
         * This flag is read on each call to getBffHomeResService and getXmlDownloadService, so a
         * change applies to the next lookup. The four cached services never consult it.
         */
        @JvmStatic
        var useMockApi: Boolean = false

        /**
         * Each of these four fields is set by its matching getter and returned as is on later
         * calls.
         */
        private var viewService: IViewService? = null
        private var uriDispatcherServices: IUriDispatcherServices? = null
        private var infoService: IInfoService? = null
        private var ttsPlayService: ITtsPlayService? = null

        fun getInfoService(): IInfoService? {
            if (infoService != null) {
                return infoService
            }
            // When this yields null the field stays null, so the check above lets a later call run
            // the load again.
            infoService = ServiceFactory.load(IInfoService::class.java).get()
            if (infoService == null) {
                LogUtils.e("IInfoService spi implement not found")
            }
            return infoService
        }

        fun getTtsPlayService(): ITtsPlayService? {
            if (ttsPlayService != null) {
                return ttsPlayService
            }
            ttsPlayService = ServiceFactory.load(ITtsPlayService::class.java).get()
            if (ttsPlayService == null) {
                LogUtils.e("ITtsPlayService spi implement not found")
            }
            return ttsPlayService
        }

        fun getBffHomeResService(): IBffHomeResServices? {
            // The provider is chosen per call. With mocking on but no annotated provider
            // registered, the normal provider is used.
            val service = if (useMockApi) {
                getFirstMockingServiceProviderImpl<IBffHomeResServices>()
            } else {
                getFirstNormalServiceProviderImpl<IBffHomeResServices>()
            }
            if (service == null) {
                LogUtils.e("IBffHomeResServices spi implement not found")
            }
            return service
        }

        fun getXmlDownloadService(): XmlDownloadService? {
            val service = if (useMockApi) {
                getFirstMockingServiceProviderImpl<XmlDownloadService>()
            } else {
                getFirstNormalServiceProviderImpl<XmlDownloadService>()
            }
            if (service == null) {
                LogUtils.e("IXmlDownloadServices spi implement not found")
            }
            return service
        }

        fun getUriDispatcherServices(): IUriDispatcherServices? {
            if (uriDispatcherServices != null) {
                return uriDispatcherServices
            }
            uriDispatcherServices = ServiceFactory.load(IUriDispatcherServices::class.java).get()
            if (uriDispatcherServices == null) {
                LogUtils.e("IUriDispatcherServices spi implement not found")
            }
            return uriDispatcherServices
        }

        fun getViewService(): IViewService? {
            if (viewService != null) {
                return viewService
            }
            viewService = ServiceFactory.load(IViewService::class.java).get()
            if (viewService == null) {
                LogUtils.e("IViewService spi implement not found")
            }
            return viewService
        }

        // Falls back to a normal provider when no mocking provider is registered
        private inline fun <reified T> getFirstMockingServiceProviderImpl(): T? {
            // Of all loaded providers, this takes the last one in load order whose class carries
            // the ServiceProviderForMocking annotation.
            return ServiceFactory.load(T::class.java)
                .lastOrNull { it!!::class.java.getAnnotation(ServiceProviderForMocking::class.java) != null }
                ?: getFirstNormalServiceProviderImpl<T>()
        }

        /**
         * This takes the last provider in load order without the annotation. It returns null when
         * no provider is registered or every provider is annotated.
         */
        private inline fun <reified T> getFirstNormalServiceProviderImpl(): T? {
            return ServiceFactory.load(T::class.java)
                .lastOrNull { it!!::class.java.getAnnotation(ServiceProviderForMocking::class.java) == null }
        }

    }
}
