package com.didi.payment.base.utils

import com.didichuxing.foundation.services.ServiceFactory

/** Finds the implementation of a service interface that the app registers (null when none is). */
class ServiceLoaderUtil private constructor() {

    fun <T> load(service: Class<T>): T? = ServiceFactory.getService(service).get()

    companion object {
        private val instance = ServiceLoaderUtil()

        @JvmStatic
        fun getInstance(): ServiceLoaderUtil = instance
    }
}
