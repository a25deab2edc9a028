package global.didi.pay.threeds.method.adyen

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.adyen.checkout.components.model.payments.response.Action
import com.adyen.checkout.redirect.RedirectComponent
import com.adyen.checkout.redirect.RedirectConfiguration
import com.didiglobal.driver.au.R
import global.didi.pay.threeds.ThreeDSFactory
import global.didi.pay.threeds.network.model.ThreedsError

/**
 * Runs an Adyen 3DS action with Adyen's redirect component: the bank's page opens, and its
 * redirect back (adyencheckout://) hands the details to the listener. Actions that need Adyen's
 * native 3DS2 SDK, which is not in this build, fail as SDK errors. The client key is the setting
 * adyen_client_key.
 */
class AdyenActionHandler(private val activity: FragmentActivity, private val withWebView: Boolean) : IAdyenActionHandler {

    private var listener: IAdyen3DSListener? = null

    private val redirect: RedirectComponent by lazy {
        RedirectComponent.PROVIDER.get(activity, activity.application,
            RedirectConfiguration.Builder(activity, activity.getString(R.string.adyen_client_key)).build()).apply {
            observe(activity) { listener?.onSuccess(it) }
            observeErrors(activity) { listener?.onFailure(ThreedsError.SDK_ERROR, ThreeDSFactory.ThreeDSModel.Adyen) }
        }
    }

    override fun setListener(listener: IAdyen3DSListener?) {
        this.listener = listener
    }

    override fun handleAction(action: Action) {
        if (redirect.canHandleAction(action)) {
            redirect.handleAction(activity, action)
        } else {
            listener?.onFailure(ThreedsError.SDK_ERROR, ThreeDSFactory.ThreeDSModel.Adyen)
        }
    }

    override fun handleRedirectResponse(uri: Uri) {
        redirect.handleIntent(Intent(Intent.ACTION_VIEW, uri))
    }
}
