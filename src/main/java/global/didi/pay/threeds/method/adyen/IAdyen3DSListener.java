package global.didi.pay.threeds.method.adyen;

import com.adyen.checkout.components.ActionComponentData;

import global.didi.pay.threeds.method.base.IBase3DSListener;

/** Told the outcome of an Adyen 3DS action: the details to send on success, or the failure or cancel. */
public interface IAdyen3DSListener extends IBase3DSListener {
    void onSuccess(ActionComponentData actionComponentData);
}
