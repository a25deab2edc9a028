/*
 * Stand-in for the merchant pay screen of the maker's unified payment SDK (not served). Payment is
 * not rebuilt here: the screen takes the request it is started with and answers unpaid
 * (RESULT_CANCELED) at once.
 */
package global.didi.pay.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.didi.unifiedPay.component.model.PayParam;

import global.didi.pay.merchant.processor.model.MerchantRequestType;
import global.didi.pay.merchantcore.model.DPayRequest;

import org.json.JSONObject;

public class GlobalMerchantUniPayActivity extends Activity {

    public static final String EXTRA_TYPE = "merchant_request_type";
    public static final String EXTRA_PARAM = "merchant_pay_param";
    public static final String EXTRA_EXTRAS = "merchant_extras";

    public static void startActivity(Activity activity, MerchantRequestType type, PayParam param,
            DPayRequest request, JSONObject extras) {
        Intent intent = new Intent(activity, GlobalMerchantUniPayActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_PARAM, param);
        if (extras != null) {
            intent.putExtra(EXTRA_EXTRAS, extras.toString());
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
