/*
 * Holds the walking-location polling parameters as read-only values copied from a
 * WalkingLocRequestBuilder at construction. Each builder setter returns the builder for chaining
 * and turns a null string into an empty string, while vendor, passenger and startPoint stay
 * nullable. The identity and order fields feed the server request built by the data store.
 * passenger and startPoint drive request building and fix validation. interval and maxAgeMillis
 * set the polling cadence and the allowed fix age. Changing the builder after build() leaves a
 * built request unchanged, though passenger and startPoint remain shared references.
 */
package com.didi.map.sdk.psglocation

import com.didi.common.map.MapVendor
import com.didi.common.map.model.LatLng
import com.didi.map.sdk.passengerlocation.PassengerInfo

class WalkingLocRequest(builder: WalkingLocRequestBuilder) {

    val bizType        = builder.bizType
    val orderType      = builder.orderType
    val didiVersion    = builder.didiVersion
    val domainFlavor   = builder.domainFlavor
    val vendor         = builder.vendor
    val imei           = builder.imei
    val phoneNum       = builder.phoneNum
    val driverId       = builder.driverId
    val token          = builder.token

    /**
     * Shared with the data store, which writes each returned location onto this object.
     */
    val passenger      = builder.passenger
    /**
     * Required for any fix to be judged valid; a null start point makes every result invalid.
     */
    val startPoint     = builder.startPoint

    /**
     * In ms; a value of 0 or less makes the component poll every 3000 ms.
     */
    val interval       = builder.interval
    /**
     * In ms; left at 0, a fix passes only if its time is not before the moment it is checked.
     */
    val maxAgeMillis   = builder.maxAgeMillis

    class WalkingLocRequestBuilder {

        var bizType = 0
            private set
        var orderType = 0
            private set
        var didiVersion: String = ""
            private set
        var domainFlavor: String = ""
            private set
        var vendor: MapVendor? = null
            private set
        var imei: String = ""
            private set
        var phoneNum: String = ""
            private set
        var driverId: Long = 0L
            private set
        var token: String = ""
            private set
        var passenger: PassengerInfo? = null
            private set
        var startPoint: LatLng? = null
            private set

        var interval = 0
            private set
        var maxAgeMillis = 0
            private set

        fun setBizType(bizType: Int): WalkingLocRequestBuilder {
            this.bizType = bizType
            return this
        }

        fun setOrderType(orderType: Int): WalkingLocRequestBuilder {
            this.orderType = orderType
            return this
        }

        /**
         * Null becomes an empty string, as in the other String setters.
         */
        fun setDidiVersion(didiVersion: String?): WalkingLocRequestBuilder {
            this.didiVersion = didiVersion ?: ""
            return this
        }

        fun setDomainFlavor(domainFlavor: String?): WalkingLocRequestBuilder {
            this.domainFlavor = domainFlavor ?: ""
            return this
        }

        fun setVendor(mapVendor: MapVendor?): WalkingLocRequestBuilder {
            this.vendor = mapVendor
            return this
        }

        fun setImei(imei: String?): WalkingLocRequestBuilder {
            this.imei = imei ?: ""
            return this
        }

        fun setPhoneNum(phoneNum: String?): WalkingLocRequestBuilder {
            this.phoneNum = phoneNum ?: ""
            return this
        }

        fun setDriverId(driverId: Long): WalkingLocRequestBuilder {
            this.driverId = driverId
            return this
        }

        fun setToken(token: String?): WalkingLocRequestBuilder {
            this.token = token ?: ""
            return this
        }

        fun setPassenger(passenger: PassengerInfo?): WalkingLocRequestBuilder {
            this.passenger = passenger
            return this
        }

        fun setStartPoint(startPoint: LatLng?): WalkingLocRequestBuilder {
            this.startPoint = startPoint
            return this
        }

        fun setInterval(interval: Int): WalkingLocRequestBuilder {
            this.interval = interval
            return this
        }

        fun setMaxAgeMillis(maxAgeMillis: Int): WalkingLocRequestBuilder {
            this.maxAgeMillis = maxAgeMillis
            return this
        }

        /**
         * Nothing is validated here, so a request built without a passenger is skipped by the data
         * store on every poll.
         */
        fun build(): WalkingLocRequest {
            return WalkingLocRequest(this)
        }
    }
}
