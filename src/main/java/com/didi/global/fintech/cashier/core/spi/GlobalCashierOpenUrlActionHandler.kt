/*
 * Handles the "open_url" action. A URL that isHttp rejects is sent to DRouter. When the theme's
 * sodaRider() holds, the SDK's internal web activity opens the URL, and the owner may be asked to
 * close with code 7. Otherwise the wallet's common parameters are appended to the URL and it opens
 * in GlobalCashierWebActivity. When closeCashierWhenOpenH5 is set, the hosting activity is also
 * finished. The handler returns false only when no context can be found or the action is null, not
 * open_url, or has an empty URL; every other path returns true.
 */
package com.didi.global.fintech.cashier.core.spi

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.didi.drouter.api.DRouter
import com.didi.global.fintech.cashier.base.ktx.ifElse
import com.didi.global.fintech.cashier.core.GlobalCashierWebActivity
import com.didi.global.fintech.cashier.core.action.IGlobalCashierOpenUrlActionHandler
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierCallback
import com.didi.global.fintech.cashier.core.utils.GlobalCashierWebParamUtils
import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.didi.global.fintech.cashier.user.facade.CashierFacade
import com.didi.payment.base.utils.WalletCommonParamsUtil
import com.didi.payment.base.web.WebBrowserUtil
import com.didichuxing.foundation.services.annotation.AutoRegister

/**
 * 打开 H5 页面
 *
 */
@AutoRegister("open_url")
class GlobalCashierOpenUrlActionHandler : IGlobalCashierOpenUrlActionHandler {

    override fun handle(lifecycleOwner: LifecycleOwner, action: CashierAction?): Boolean {
        // Fragment owners supply their context, activity owners are used directly, and any other
        // owner gives false.
        val context = (lifecycleOwner as? FragmentActivity) ?: ((lifecycleOwner as? Fragment)?.context ?: return false)
        if (null == action || !action.openUrl()) {
            return false
        }
        // A null or empty URL is rejected here, so action data is present and the URL is non-empty
        // from this point on.
        if (action.actionData?.url.isNullOrEmpty()) {
            return false
        }
        val url = action.actionData?.url
        if (!GlobalCashierWebParamUtils.isHttp(url)) {
            // No context is passed, so the route starts without the owner, and the cashier stays
            // open.
            DRouter.build(url).start()
            return true
        }
        if (CashierFacade.getInstance().theme.sodaRider()) {
            // 直线使用 SDK的方法跳H5
            WebBrowserUtil.startInternalWebActivity(context, url, "")
            // Only an explicit true asks to close, and only an owner implementing
            // IGlobalCashierCallback receives onClose(7).
            if (action.actionData?.closeCashierWhenOpenH5 == true) {
                (lifecycleOwner as? IGlobalCashierCallback)?.onClose(7)
            }
            return true
        }
        // Common wallet params from the context are added to the URL's query before the cashier
        // web page loads it.
        val wrapperUrl = GlobalCashierWebParamUtils.appendUrlQueryParams(url, WalletCommonParamsUtil.getCommonParam(context))
        val intent = Intent(context, GlobalCashierWebActivity::class.java)
        intent.putExtra("URL", wrapperUrl)
        if (lifecycleOwner is FragmentActivity) {
            action.actionData?.apply {
                // closeCashierWhenOpenH5 chooses between opening the page and finishing this
                // activity, or only opening the page.
                closeCashierWhenOpenH5.ifElse({
                    lifecycleOwner.startActivity(intent)
                    // Finishing after starting leaves the web page showing and removes the cashier
                    // activity behind it.
                    lifecycleOwner.finish()
                }, {
                    lifecycleOwner.startActivity(intent)
                })
            }
        } else if (lifecycleOwner is Fragment) {
            action.actionData?.apply {
                closeCashierWhenOpenH5.ifElse({
                    lifecycleOwner.startActivity(intent)
                    // For a fragment owner the whole host activity is finished, not just the
                    // fragment. If the fragment has no activity, nothing is finished.
                    lifecycleOwner.activity?.finish()
                }, {
                    lifecycleOwner.startActivity(intent)
                })
            }
        }
        return true
    }

    override fun onDestroy() {

    }
}
