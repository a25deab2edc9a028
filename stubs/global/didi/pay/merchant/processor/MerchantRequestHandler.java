/*
 * Stand-in for the merchant request hook of the maker's unified payment SDK (not served): the SDK
 * hands each payment request that a merchant (an app, a web page or a PC page) sends to the
 * implementation that the app registers for this service, which opens the app's pay screen.
 */
package global.didi.pay.merchant.processor;

import android.app.Activity;

import global.didi.pay.merchant.processor.model.MerchantRequestType;
import global.didi.pay.merchantcore.model.DPayRequest;

import org.json.JSONObject;

public interface MerchantRequestHandler {

    void startMerchantRequest(boolean skip, Activity activity, MerchantRequestType type, String outTradeId,
            DPayRequest request, JSONObject extras);
}
