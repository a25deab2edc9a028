/*
 * Router handler that performs the one-time setup of the diff layer. It registers driver
 * implementations under string keys in DiffManager and subscribes a push receiver for
 * common-message requests. It exports WalletCommonModule to the hybrid engine and installs a
 * config that opens web containers through DRouter. DiffManager.initialized guards the whole
 * sequence, so repeated handle calls skip it.
 */
package com.didi.payment.diff_driver

import android.content.Context
import com.didi.drouter.api.DRouter
import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.didi.onehybrid.FusionEngine
import com.didi.payment.base.view.webview.fusion.model.WalletCommonModule
import com.didi.sdk.dpush.PushManager
import com.didi.sdk.protobuf.MsgType
import com.didichuxing.driver.sdk.push.protobuf.PushMessageType
import com.pribeno.diff_base.DiffManager
import com.pribeno.diff_base.api.DiffConfig

class DriverDiff : IRouterHandler {

    override fun handle(request: Request, result: Result) {
        // The flag is set only after every step below has run, so an exception midway leaves it
        // false and the next call repeats the setup from the start.
        if (DiffManager.initialized) {
            return
        }

        // [ 注册实现 ]
        // 注册实现
        DiffManager.register("diff_wallet_toast", DriverToast())

        DiffManager.register("diff_wallet_guide", DriverKycGuideRule())

        DiffManager.register("diff_wallet_track", DriverTrackEvent())

        DiffManager.register("diff_wallet_transfer_amount_tip", DriverTransferAmountTip())

        DiffManager.register("diff_wallet_theme", DriverTheme())

        // initialize... 初始化一些事件、

        PushManager.getInstance()
            .registerReceiver(DriverPushListener(MsgType.kMsgTypeAppPushMessageReq.value, PushMessageType.kPushMessageTypeCommonMsgReq.value))

        FusionEngine.export("WalletCommonModule", WalletCommonModule::class.java)

        DiffManager.config = (object : DiffConfig {
            override fun startWebContainer(context: Context, url: String?) {
                // The URL is handed to DRouter unchanged, so any target DRouter can route can be
                // opened as a web container.
                DRouter.build(url).start(context)
            }
        })

        DiffManager.initialized = true
    }

}
