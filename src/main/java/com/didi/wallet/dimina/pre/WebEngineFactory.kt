/*
 * Supplies the container with a new DMGeneralWebView built on the given activity and a new
 * DiminaEngine as the JS engine, creating fresh instances on each call.
 */
package com.didi.wallet.dimina.pre

import android.app.Activity

import com.didi.dimina.container.DMConfig
import com.didi.dimina.container.jsengine.DiminaEngine
import com.didi.dimina.container.jsengine.JSEngine
import com.didi.dimina.container.webengine.webview.DMGeneralWebView

/**
 * SDK集成方自定义WebEngine
 */
class WebEngineFactory : DMConfig.d {

    override fun a(activity: Activity): com.didi.dimina.container.webengine.a_2 {
        return DMGeneralWebView(activity)
    }

    override fun a(): JSEngine {
        return DiminaEngine()
    }
}
