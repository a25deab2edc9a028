/*
 * Bridges web-page requests to native payment and card screens and routes their activity results
 * back to the page's JsCallback. startUniPay keeps the callback and picks a cashier or the
 * unified-pay activity from the "version" field, all under request code 202's sibling 201.
 * gotoCreditCard opens a verify, detail or add-card screen under 202 and keeps its callback and
 * status. The host must feed results into onActivityResult, which matches the code, builds a JSON
 * result, calls the stored callback once and clears it. Each callback lives in a single field of
 * one shared instance, so a second request made before a result replaces the first callback.
 */
package com.didiglobal.unipay;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.didi.global.fintech.cashier.user.facade.CashierLaunchListener;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.didi.payment.creditcard.open.DidiCreditCardFactory;
import com.didi.payment.creditcard.open.DidiGlobalAddCardData;
import com.didi.payment.creditcard.open.DidiGlobalDeleteCardData;
import com.didi.payment.creditcard.open.DidiGlobalVerifyCardData;
import com.didi.sdk.global.DidiGlobalPayMethodListData;
import com.didi.sdk.global.PayMethodListLauncher;
import com.didi.unifiedPay.component.model.PayParam;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.util.TextUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

final class UniPayManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile UniPayManager instance;

    /**
     * Set by startUniPay and cleared once handleUniPayResult has called it; null means no 201
     * result is awaited.
     */
    private JsCallback pendingCallback;

    private JsCallback creditCardCallback;

    /**
     * Status from the last gotoCreditCard call, or -1 when none is pending; handleCreditCardResult
     * reads it to add code and cardIndex only in the add-card case.
     */
    private int creditCardStatus = -1;

    private UniPayManager() {

    }

    public static UniPayManager getInstance() {
        if (instance == null) {
            synchronized (UniPayManager.class) {
                if (instance == null) {
                    instance = new UniPayManager();
                }
            }
        }
        return instance;
    }

    // 201
    public void startUniPay(final Activity activity, final JSONObject object, JsCallback callback) {
        /* 先将回调记录 */
        pendingCallback = callback;

        DriverLogger.getInstance().logFile2("HybridServiceProviderImpl=>startUniPayActivity:201|" + object.toString());
        int version;
        // Maps the string field to an int; a missing field counts as "0", and any other text gives
        // -1, which launches nothing while the callback stays stored.
        switch (object.optString("version", "0")) {
            case "0":
                version = 0;
                break;

            case "1":
                version = 1;
                break;

            case "2":
                version = 2;
                break;

            default:
                version = -1;
                break;
        }
        switch (version) {
            case 0:
                // Version 0 tries the cashier first and falls back to the unified-pay activity
                // only when the listener reports it did not launch; both paths use code 201, so
                // the same result handler applies.
                CashierManager.Companion.getInstanceHolder().launchCashierWithCallback(activity, object, 201, new CashierLaunchListener() {
                    @Override
                    public void onCashierLaunch(boolean launched) {
                        if (!launched) {
                            launchUniPayActivity(activity, object, 201);
                        }
                    }
                });
                break;

            case 1:
                launchUniPayActivity(activity, object, 201);
                break;

            case 2:
                // Version 2 uses the cashier alone, with no fallback.
                CashierManager.Companion.getInstanceHolder().launchCashier(activity, object, 201);
                break;

            default:
        }
    }

    // 统一支付
    public void launchUniPayActivity(Activity activity, JSONObject object, int requestCode) {
        PayParam param = new PayParam();
        // Blank or missing fields become null rather than empty strings, so Gson's default
        // serialization leaves them out of the JSON.
        param.sign = TextUtil.isNotBlank(object.optString("sign")) ? object.optString("sign") : null;
        param.signType = TextUtil.isNotBlank(object.optString("signType")) ? object.optString("signType") : null;
        param.bizContent = TextUtil.isNotBlank(object.optString("bizContent")) ? object.optString("bizContent") : null;
        param.outTradeId = TextUtil.isNotBlank(object.optString("outTradeId")) ? object.optString("outTradeId") : null;
        param.sid = "global_driver";

        Intent intent = new Intent(activity, UnipayEntranceActivity.class);
        // The param travels as a JSON string under "uni_pay_param" for UnipayEntranceActivity to
        // read.
        intent.putExtra("uni_pay_param", new Gson().toJson(param));

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Any other request code is ignored, including code 1, which gotoPayMethodList uses.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 201) {
            handleUniPayResult(resultCode, data);
        } else if (requestCode == 202) {
            handleCreditCardResult(resultCode, data);
        }
    }

    // 201
    private void handleUniPayResult(int resultCode, Intent data) {
        if (null == pendingCallback) {
            return;
        }
        JSONObject result = new JSONObject();
        // A result other than RESULT_OK sends an empty JSON object. RESULT_OK without data sends
        // code 0 and an empty message. With data, the code falls back to 0 when the extra is
        // missing.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (data != null) {
                    int code = data.getIntExtra("code", 0);
                    String message = data.getStringExtra("message");
                    result.put("code", code);
                    result.put("message", message);
                } else {
                    result.put("code", 0);
                    result.put("message", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        DriverLogger.getInstance().logFile2("com.didiglobal.unipay.UniPayManager:uniPayResultCallback, " + result.toString());
        pendingCallback.onCallBack(result);

        // Cleared after use, so a later 201 result with no new request is dropped by the null
        // check above.
        pendingCallback = null;
    }

    public void gotoCreditCard(Activity activity, JSONObject data, JsCallback callback) {
        // Hosts that are not a FragmentActivity return without any callback, because the verify
        // and detail screens need a FragmentActivity.
        if (null == activity || false == activity instanceof FragmentActivity) {
            return;
        }

        DriverLogger.getInstance().logFile2("HybridServiceProviderImpl=>gotoCreditCardActivity:202|" + data.toString());
        // 0=未绑卡, 1=已绑卡, 2=已绑卡未验证
        int status = data.optInt("status");
        if (status == 2) {
            DidiGlobalVerifyCardData.VerifyCardParam param = new DidiGlobalVerifyCardData.VerifyCardParam();
            param.cardIndex = data.optString("cardIndex");
            param.cardNo = data.optString("cardNo");
            DidiCreditCardFactory.createGlobalCreditCardApi().startVerifyBalanceActivity((FragmentActivity) activity, 202, param);
        } else if (status == 1) {
            DidiGlobalDeleteCardData.DeleteCardParam param = new DidiGlobalDeleteCardData.DeleteCardParam();
            param.cardIndex = data.optString("cardIndex");
            param.cardNo = data.optString("cardNo");
            param.expiryDate = data.optString("expiryDate");
            DidiCreditCardFactory.createGlobalCreditCardApi().startCreditCardDetailActivity((FragmentActivity) activity, 202, param);
        } else if (status == 0) {
            DidiGlobalAddCardData.AddCardParam param = new DidiGlobalAddCardData.AddCardParam();
            param.bindType = data.optInt("bindType");
            param.isSignAfterOrder = data.optBoolean("isSignAfterOrder");
            param.productLine = data.optString("productLine");
            param.orderId = data.optString("orderId");
            DidiCreditCardFactory.createGlobalCreditCardApi().startAddCreditCardActivity(activity, 202, param);
        }

        // The page gets code 0 and an empty message at once, before any card screen returns; the
        // callback is then kept, so the 202 result reaches it a second time.
        JSONObject result = new JSONObject();
        try {
            result.put("code", 0);
            result.put("message", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onCallBack(result);

        creditCardStatus = status;
        creditCardCallback = callback;
    }

    public void gotoPayMethodList(Activity activity) {
        try {
            DidiGlobalPayMethodListData.PayMethodListParam param = new DidiGlobalPayMethodListData.PayMethodListParam(DidiGlobalPayMethodListData.Entrance.FROM_DRIVER_H5);
            // Uses request code 1, which onActivityResult does not handle, so no result goes back;
            // exceptions from the launch are printed and swallowed.
            PayMethodListLauncher.getInstance().startPayMethodListActivity(activity, 1, param);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 202
    private void handleCreditCardResult(int resultCode, Intent data) {
        if (null == creditCardCallback) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            // refreshCard is set whenever a callback is pending. code and cardIndex are added only
            // for the add-card flow: code is 1 for RESULT_OK and 0 otherwise. A null cardIndex
            // leaves the key out, because org.json removes a key put with null.
            result.put("refreshCard", 1);
            if (creditCardStatus == 0) {
                result.put("code", resultCode == Activity.RESULT_OK ? 1 : 0);
                result.put("cardIndex", null != data ? data.getStringExtra("card_index") : null);
            }
        } catch (JSONException e) {
        }

        DriverLogger.getInstance().logFile2("com.didiglobal.unipay.UniPayManager:uniPayCreditCardCallback");
        creditCardCallback.onCallBack(result);

        creditCardCallback = null;
        // Reset so a stale status cannot shape the next result.
        creditCardStatus = -1;
    }
}
