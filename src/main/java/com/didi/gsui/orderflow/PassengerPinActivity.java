/*
 * Asks for the passenger's PIN and checks it on the device against a hashed PIN from the launching
 * intent, returning the outcome through setResult. CodeInputView calls inputListener once all
 * boxes are filled; the code is salted, MD5-hashed to lowercase hex and compared. A match returns
 * result 1, and mismatches reset the boxes with a hint until the third completed entry, which
 * returns result 2. The input view's listeners are attached in onResume and removed in onPause.
 */
package com.didi.gsui.orderflow;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.lib.PinVerify;
import com.didi.util.OmegaEventTracker;
import com.didichuxing.driver.helper.KeyboardUtils;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.garvidor.didi.util.ToastUtils;

import java.security.MessageDigest;

public class PassengerPinActivity extends RawActivity {

    private CodeInputView codeInput;
    private TextView unitView;
    private TextView amountView;

    /**
     * 加密乘客pin码
     **/
    private String encryptedPin;
    private String amount;

    /**
     * Counts every completed entry, right or wrong, because it is incremented before the result is
     * checked.
     */
    public int failedAttempts;

    private NOrderInfo orderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_pin);
        // Must hold a lowercase hex digest made as in inputListener; if it is absent, the
        // comparison throws inside the try and the entry counts as a failure.
        encryptedPin = getIntent().getStringExtra("params_encrypt_pin");
        amount = getIntent().getStringExtra("params_amount");

        titleBar.setTitleWithBack(this.getString(R.string.pin_title), closeListener);

        unitView = (TextView) this.findViewById(R.id.tv_unit);
        amountView = (TextView) this.findViewById(R.id.tv_amount);

        codeInput = (CodeInputView) this.findViewById(R.id.code_input);
        codeInput.setInputCompleteListener(inputListener);

        unitView.setText(getIntent().getStringExtra("params_currency_symbol"));

        if (!TextUtils.isEmpty(amount)) {
            amountView.setText(amount);
        }

        // A failure to read the current order is only printed, and the null check below then
        // closes the screen; the wrong-PIN report reads orderInfo.mOrderId.
        try {
            orderInfo = OrderServingClient.getCurrentServingOrder();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (orderInfo == null) {
            finish();
        }
    }

    /**
     * Entries 1 and 2 show different hints, and the third failure ends the screen with result 2.
     */
    private final int maxAttempts = 3;

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            KeyboardUtils.hideKeyboard(getApplicationContext(), v);
            finish();
        }
    };

    private CodeInputView.InputCompleteListener inputListener = new CodeInputView.InputCompleteListener() {
        @Override
        public void onComplete(String code) {
            DriverLogger.getInstance().d3(logTag, "PassengerPinActivity  onInputComplete");
            boolean result = false;

            try {
                String saltPin = PinVerify.salt(DriverApplication.getInstance().getApplicationContext(),
                        code);
                String encryptPin = "";
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(saltPin.getBytes());
                byte[] b = md.digest();
                // OR-ing into 0xffffff00 makes toHexString always give eight characters, and
                // substring(6) keeps the last two, so byte 0x0a becomes "ffffff0a" and then "0a",
                // keeping the leading zero.
                for (int i = 0; i < b.length; i++) {
                    encryptPin = encryptPin + Integer.toHexString(b[i] & 0xff | 0xffffff00).substring(6);
                }
                result = encryptedPin.equals(encryptPin);
            } catch (Exception e) {
                DriverLogger.getInstance().e4(e.toString());
            }

            failedAttempts++;
            DriverLogger.getInstance().d3(logTag, "PassengerPinActivity  onInputComplete finish: " + result + " " +
                    failedAttempts);

            // Result 1 means verified, and the entered PIN is returned with it.
            if (result) {
                Intent intent = new Intent();
                intent.putExtra("params_pin", code);
                intent.putExtra("params_pin_verify_result", 1);
                setResult(RESULT_OK, intent);
                finish();

            } else {
                OmegaEventTracker.reportWrongPin(orderInfo.mOrderId);
                if (failedAttempts < maxAttempts) {
                    if (failedAttempts == 1) {
                        ToastUtils.showInfoLong(R.string.pin_error_hint1);
                        codeInput.resetCode();
                    } else {
                        ToastUtils.showInfoLong(R.string.pin_error_hint2);
                        codeInput.resetCode();
                    }
                } else {

                    // Result 2 reports that the allowed entries are used up; the last wrong code
                    // is still returned.
                    Intent intent = new Intent();
                    intent.putExtra("params_pin", code);
                    intent.putExtra("params_pin_verify_result", 2);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // attach posts its setup, so the listeners become active just after resume, while onPause
        // removes them at once.
        codeInput.attach();
    }

    @Override
    protected void onPause() {
        super.onPause();
        codeInput.detach();
    }
}
