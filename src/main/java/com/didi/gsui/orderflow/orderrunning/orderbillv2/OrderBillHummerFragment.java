/*
 * Connects a Hummer JS bill page with the native payment flow for an order. The page calls the
 * registered requestPay module with the order id, amount string, fee items, fee limit and currency
 * symbol. These are stored in fields, the order is looked up in OrderManager, and
 * startPinVerification either goes straight to processPayment or opens a PIN page for result with
 * request code 0. handleActivityResult picks up that PIN result and continues into processPayment,
 * which checks the fee limit, packs the fees into a Bundle and starts the carpool or regular
 * finish-order action. The finishPage module lets the JS page close itself.
 */
package com.didi.gsui.orderflow.orderrunning.orderbillv2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProviders;

import com.didi.gsui.main.singlemap.orderserving.OrderServingViewModel;
import com.didi.gsui.orderflow.PassengerPinActivity;
import com.didi.gsui.orderflow.PassengerPinHummerActivity;
import com.didi.gsui.orderflow.common.FinishOrderAction;
import com.didi.gsui.orderflow.orderrunning.ordertravel.viewcontroller.orderwrapper.CarpoolFinishOrderWrapper;
import com.didi.sdk.util.ThreadUtil;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.analysis.monitor.CommonMonitor;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.sdk.hummer.GDHmFragment;
import com.didiglobal.driver.core.support.manager.ElvishNumberFormatter;
import com.didiglobal.driver.core.ui.dialog.common.DialogDriver;
import com.didiglobal.driver.core.ui.dialog.common.DialogView;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.sdk.hummer.GHmNavPage;
import com.didiglobal.sdk.hummer.callback.JsCallable;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderBillHummerFragment extends GDHmFragment {
    /**
     * Marks the absence of a limit: checkFeeLimit skips the check when feeLimit equals this value,
     * and it also skips it for any other negative value.
     */
    public static final Double NO_LIMIT = -999.0;
    // 业务逻辑处理类
    private FinishOrderAction billHelper = null;
    private int pinVerifyResult = 0; //密码校验结果, 1为成功, 2为失败
    private String passengerPin = ""; // 乘客的支付密码

    String orderId = ""; //订单号
    String currencyCode = ""; //支付金额
    ArrayList<LinkedTreeMap<String, Object>> feeItems = null; //费用列表明细
    Double feeLimit = NO_LIMIT; // 负值代表没限制，当支付金额小于该值时，不允许支付确认
    String currencySymbol = ""; //￥
    int offlinePayFlag;
    NOrderInfo orderInfo;
    /**
     * Holds the sum of all fee items plus the base amount. It is set in requestPay and shown as
     * the amount on either PIN page.
     */
    Double totalFee;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Lets the window resize when the soft keyboard opens over this page.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createView(inflater, container, savedInstanceState);
        registerHummerCallbacks();
        return view;
    }

    private void registerHummerCallbacks() {
        registerModule("finishPage", new JsCallable() {
            @Override
            public Object call(Object... objects) {
                // Posts to the UI thread, so the view-model change runs there whatever thread the
                // JS call arrives on.
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishParentPage();
                    }
                });
                return null;
            }
        });

        registerModule("requestPay", new JsCallable() {
            @Override
            public Object call(Object... objects) {
                // Expects at least five arguments in this order; a shorter array or a value of
                // another type throws.
                orderId = (String) objects[0];
                currencyCode = (String) objects[1];
                feeItems = (ArrayList<LinkedTreeMap<String, Object>>) objects[2];
                try {
                    // If the limit string does not parse, feeLimit keeps its previous value, which
                    // is NO_LIMIT on the first call.
                    feeLimit = Double.parseDouble((String) objects[3]);
                } catch (Exception e) {
                    //使用默认值
                }
                currencySymbol = (String) objects[4];
                orderInfo = OrderManager.getInstance().getOrder(orderId);
                // Runs before the order check, so feeItems must be non-null even when the order is
                // unknown.
                totalFee = computeTotalFee(feeItems, currencyCode);
                // An unknown order id stops here: nothing is reported and no payment starts.
                if (orderInfo != null) {
                    offlinePayFlag = orderInfo.mIsOfflinePay;
                    HashMap<String, Object> params = new HashMap<>();
                    //上报原生开始支付事件
                    params.put("from", "native");
                    params.put("eventId", "hummer_bill_page_finish_order");
                    CommonMonitor.getInstance().report("hummer_page", orderId, params);
                    startPinVerification();
                }
                return null;
            }
        });
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, final Intent data) {
        boolean result = super.handleActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data continues, and request code 0 is the PIN page
        // started for this flow.
        if (Activity.RESULT_OK == resultCode && data != null) {
            switch (requestCode) {
                case 0:
                    passengerPin = data.getStringExtra("params_pin");
                    pinVerifyResult = data.getIntExtra("params_pin_verify_result", 0);

                    // 开关打开时，用本地输入的pin替换订单中的pin，供后续流程使用
                    if (ApolloSdk.getToggle("global_driver_local_input_pin_replace_api_pin").isEnabled()) {
                        if (orderInfo != null) {
                            orderInfo.mPassengerPin = passengerPin;
                        }
                    }
                    // A rejected PIN stores an error notice on the order, but the PIN and its
                    // status still go into the bundle passed to processPayment.
                    if (pinVerifyResult == 2 && orderInfo != null) {
                        orderInfo.mPassengerPinStatusNotice = BaseApplication.getApplication().getString(R.string.pin_error_notice);
                    }
                    Bundle pinParams = new Bundle();
                    pinParams.putString("passenger_pin", passengerPin);
                    pinParams.putInt("passenger_pin_status", pinVerifyResult);
                    processPayment(pinParams);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    private void processPayment(Bundle bd) {
        // Without order info, e.g. after the fragment was recreated, there is no fee list either.
        if (orderInfo == null) {
            return;
        }
        // This local shadows the totalFee field and holds only the base amount parsed from
        // currencyCode. That amount is what checkFeeLimit tests and what goes in as car_fee.
        Double totalFee = ElvishNumberFormatter.Companion.getLazyInstance().parseDouble(currencyCode);
        if (!checkFeeLimit(totalFee)) {
            return;
        }
        //放入车费
        bd.putString("car_fee", totalFee.toString());
        //放入其他费用
        for (int index = 0; index < feeItems.size(); index++) {
            // Each fee item is written under its own fee_key with its parsed fee_value, so two
            // items with the same key leave only the later value.
            Double curValue = ElvishNumberFormatter.Companion.getLazyInstance().parseDouble((String) feeItems.get(index).get("fee_value"));
            bd.putString((String) feeItems.get(index).get("fee_key"), curValue.toString());
        }
        bd.putBoolean("extra_data_order_offline_pay_key", offlinePayFlag == 1 ? true : false);
        // Carpool orders start CarpoolFinishOrderWrapper with null, so only the regular
        // FinishOrderAction receives the bundle built above. That action is created once and
        // reused on later calls.
        if (orderInfo.isCarPool()) {
            new CarpoolFinishOrderWrapper((RawActivity) requireActivity(), orderInfo).start(null);
        } else {
            if (billHelper == null) {
                billHelper = new FinishOrderAction((RawActivity) requireActivity(), orderInfo);
            }
            billHelper.start(bd);
        }
    }

    /**
     * Adds every fee_value to the base amount: for example, items parsed as 2.5 and 1.0 with a
     * base of 10 give 13.5. An empty list yields just the base amount.
     */
    private Double computeTotalFee(ArrayList<LinkedTreeMap<String, Object>> feeItems, String currencyCode) {
        Double totalFee = 0.0;
        for (int index = 0; index < feeItems.size(); index++) {
            Double curValue = ElvishNumberFormatter.Companion.getLazyInstance().parseDouble((String) feeItems.get(index).get("fee_value"));
            totalFee += curValue;
        }
        totalFee += ElvishNumberFormatter.Companion.getLazyInstance().parseDouble(currencyCode);
        return totalFee;
    }

    // 检查额度限制
    private Boolean checkFeeLimit(Double pay) {
        // 未达到起预支付额度不可支付
        if (!feeLimit.equals(NO_LIMIT) && !(feeLimit < 0) && pay.compareTo(feeLimit) < 0) {
            // For example, with feeLimit 20 and pay 15 this dialog shows the formatted limit and
            // payment stops. With feeLimit 20 and pay 20, or with any negative limit, payment goes
            // ahead.
            new DialogDriver.Builder(getContext())
                    .setContent(requireActivity().getApplicationContext().getString(R.string.charge_main_input_limit,
                            currencySymbol + ElvishNumberFormatter.Companion.getLazyInstance().formatNumber(feeLimit)))
                    .setLeftButtonText(requireActivity().getApplicationContext().getString(R.string.i_konw))
                    .setListener(new DialogDriver.ButtonListener() {
                        @Override
                        public void onFirstButtonClick(DialogView dialog, View v) {
                            super.onFirstButtonClick(dialog, v);
                            dialog.dismissIfShowing();
                        }
                    }).build().show(false);
            return false;
        }
        return true;
    }

    //检测是否需要输入pin码
    private void startPinVerification() {
        DriverLogger.getInstance().logFile2(">>>>logRequestPay>>>>");
        // An order with no stored PIN pays straight away, but only while the host is attached;
        // otherwise the code falls into the PIN branch below.
        if (TextUtils.isEmpty(orderInfo.mPassengerPin) && isHostAttached()) {
            // 不需要输入pin码
            orderInfo.mPassengerPinStatusNotice = getActivity().getString(R.string.trip_end_passenger_pay_in_car);
            processPayment(new Bundle());
        } else {
            // 需要输入pin码
            if (pinVerifyResult == 1 && !TextUtils.isEmpty(passengerPin)) {
                processPayment(new Bundle());
            } else {
                HashMap<String, Object> monitorParams = new HashMap<>();
                monitorParams.put("eventId", "hummer_bill_has_pin_page");
                CommonMonitor.getInstance().report("hummer_page", orderId, monitorParams);
                // The Hummer PIN page is used only when this toggle is on and supplies a non-empty
                // url_pin; otherwise the native PassengerPinActivity opens.
                ApolloExperiment experiment = ApolloSdk.getToggle("global_driver_bill_and_pin_is_hummer_v2", false);
                if (experiment.isEnabled()) {
                    String hummerUrl = experiment.getParams().getParam("url_pin", "");
                    if (!TextUtils.isEmpty(hummerUrl)) {
                        openHummerPinPage(hummerUrl);
                    } else {
                        releaseViews();
                    }
                } else {
                    releaseViews();
                }
            }
        }
    }

    void openHummerPinPage(String hummerUrl) {
        HashMap<String, Object> commonParams = new HashMap<>();
        commonParams.put("params_amount", ElvishNumberFormatter.Companion.getLazyInstance().formatNumber(totalFee));
        commonParams.put("params_currency_symbol", currencySymbol);
        commonParams.put("params_encrypt_pin", orderInfo.mPassengerPin);
        commonParams.put("params_oid", orderInfo.mOrderId);
        // The Hummer page starts with an input count of 0 and is launched through this fragment's
        // startActivityForResult with request code 0.
        commonParams.put("params_input_times", 0);
        Intent intent = new Intent(requireActivity().getApplicationContext(), PassengerPinHummerActivity.class);
        GHmNavPage page = new GHmNavPage(hummerUrl, commonParams);
        intent.putExtra("KEY_PAGE_DATA", page);
        startActivityForResult(intent, 0);
    }

    void releaseViews() {
        Intent intent = new Intent(getActivity(), PassengerPinActivity.class);
        intent.putExtra("params_amount", ElvishNumberFormatter.Companion.getLazyInstance().formatNumber(totalFee));
        intent.putExtra("params_currency_symbol", currencySymbol);
        intent.putExtra("params_encrypt_pin", orderInfo.mPassengerPin);
        intent.putExtra("params_oid", orderInfo.mOrderId);
        // Launched from the activity rather than the fragment, with request code 0, carrying the
        // same extras as the Hummer page except the input count.
        getActivity().startActivityForResult(intent, 0);
    }

    private Boolean isHostAttached() {
        // True only when the fragment has a host and is added.
        return getHost() != null ? isAdded() : false;
    }

    private void finishParentPage() {
        // Acts only inside a parent fragment that still has a host, returning that parent's
        // OrderServingViewModel to its previous state.
        if (getParentFragment() != null && requireParentFragment().getHost() != null) {
            ViewModelProviders.of(requireParentFragment()).get(OrderServingViewModel.class).restorePreviousState();
        }
    }

}
