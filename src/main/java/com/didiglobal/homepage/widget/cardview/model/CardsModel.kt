/*
 * Builds an Observable that, on each subscription, gathers business, country, car type, screen
 * size and resource names from the info service and sends them through the BFF home-resource
 * service. A callback listener bridges the asynchronous reply into the emitter. A response emits
 * once and then completes. An error reply or a missing service becomes onError carrying a
 * java.lang.Error.
 */
package com.didiglobal.homepage.widget.cardview.model

import android.content.Context
import com.didiglobal.homepage.widget.cardview.spi.IBffHomeResServices
import com.didiglobal.homepage.widget.cardview.spi.SpiServiceLoader
import com.didiglobal.homepage.widget.cardview.utils.LogUtils
import com.didiglobal.homepage.widget.cardview.utils.ResUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class CardsModel constructor(
    val context: Context,
    private val xmlDiskCache: TemplateDiskCache = TemplateDiskCache(context)
) {


    fun fetchCardData(): Observable<HomeRes> {
        return Observable.create(object : ObservableOnSubscribe<HomeRes> {
            override fun subscribe(emitter: ObservableEmitter<HomeRes>) {
                // Each info-service lookup falls back to a default when the service or its field
                // is null.
                val serviceId = SpiServiceLoader.getInfoService()?.serviceId ?: defaultServiceId
                val bffHomeResService = SpiServiceLoader.getBffHomeResService()
                val map = hashMapOf<String, Any>()
                // Business and country default to "0" and car type to 0 when no value is supplied.
                val businessId = SpiServiceLoader.getInfoService()?.businessId ?: "0"
                val countryId = SpiServiceLoader.getInfoService()?.countryIsoCode ?: "0"
                val carType = SpiServiceLoader.getInfoService()?.carType ?: 0
                map["business_ids"] = businessId
                map["country_id"] = countryId
                map["car_type"] = carType
                // Screen dimensions are read at subscribe time, not when the Observable is built.
                map["height"] = ResUtils.getScreenHeight()
                map["width"] = ResUtils.getScreenWidth()
                val resourceNames = SpiServiceLoader.getInfoService()?.resourceNames
                    ?: defaultResourceNames
                map["resource_names"] = resourceNames
                try {
                    // If getBffHomeResService returns null, nothing is sent and the observable
                    // errors.
                    (bffHomeResService ?: throw IllegalStateException("bff error")).sendRequest(
                        serviceId,
                        map,
                        object : IBffHomeResServices.IResponseListener {
                            override fun onReceiveResponse(id: String?, res: HomeRes?) {
                                // Callbacks that arrive after disposal are dropped, so nothing
                                // reaches a cancelled subscriber.
                                if (emitter.isDisposed) {
                                    return
                                }
                                // A null res errors.
                                res?.let {
                                    emitter.onNext(it)
                                    emitter.onComplete()
                                } ?: emitter.onError(Error("bff error"))
                            }

                            override fun onReceiveError(
                                id: String?,
                                response: IBffHomeResServices.ErrorResponse?
                            ) {
                                if (emitter.isDisposed) {
                                    return
                                }
                                // Uses a generic message when the error response or its errmsg is
                                // null.
                                val errorMessage = response?.errmsg ?: "bff error"
                                emitter.onError(Error(errorMessage))
                            }

                        })
                } catch (e: Exception) {
                    // Only exceptions thrown synchronously inside subscribe reach here. The
                    // exception is logged even when the emitter was already disposed and nothing
                    // was emitted.
                    if (!emitter.isDisposed()) {
                        val errorMessage = e.message ?: "bff error"
                        emitter.onError(Error(errorMessage))
                    }
                    LogUtils.e("UndeliverableException when fetchCardData", e)
                }
            }
        })
    }

    /**
     * Used when the info service supplies no service id. Property initializers run at
     * construction, so this is set before any subscription.
     */
    private val defaultServiceId = "driver/dHomeRes"

    /**
     * Comma-separated resource names, sent as a single string when the info service provides none.
     */
    private val defaultResourceNames = "gdri_all_startpage_xpanel_top,gdri_all_startpage_xpanel"

}
