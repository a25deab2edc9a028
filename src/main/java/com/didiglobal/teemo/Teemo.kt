/*
 * Loads the network-check rules, either from the remote "ibt_network_monitor" experiment or from a
 * caller-supplied string, and then sets the debug flag from the application's info.
 */
package com.didiglobal.teemo

import android.app.Application

import com.didiglobal.teemo.intercepter.NetWorkChecker
import com.didiglobal.teemo.util.TeemoDebugger

class Teemo {
    companion object {
        @JvmStatic
        fun init(application: Application) {
            NetWorkChecker.initFromApollo()
            TeemoDebugger.setIsDebuggable(application.applicationInfo)
        }

        @JvmStatic
        fun init(application: Application, config: String?) {
            NetWorkChecker.initFromString(config)
            TeemoDebugger.setIsDebuggable(application.applicationInfo)
        }
    }
}
