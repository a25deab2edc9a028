/*
 * Stand-in for the pay screen of the maker's unified payment SDK (not served). Payment is not
 * rebuilt here: the screen takes the pay request it is started with ("uni_pay_param", JSON) and
 * answers unpaid (RESULT_CANCELED) at once. The SDK starts its other screens through
 * callStartActivity and callStartActivityForResult, which a host activity may route itself.
 */
package global.didi.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class GlobalUniPayActivity extends FragmentActivity {

    public static final String EXTRA_PARAM = "uni_pay_param";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public void callStartActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void callStartActivity(Intent intent) {
        startActivity(intent);
    }
}
