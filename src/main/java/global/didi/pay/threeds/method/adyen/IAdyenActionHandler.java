package global.didi.pay.threeds.method.adyen;

import android.net.Uri;

import com.adyen.checkout.components.model.payments.response.Action;

/** Runs an Adyen 3DS action and the bank's redirect back into the app. */
public interface IAdyenActionHandler {
    void setListener(IAdyen3DSListener listener);

    void handleAction(Action action);

    void handleRedirectResponse(Uri uri);
}
