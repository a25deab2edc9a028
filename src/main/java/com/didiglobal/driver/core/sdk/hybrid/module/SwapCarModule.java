/*
 * Records a switch of the driver's default car when a hybrid page calls changeUserCar. The car
 * number given as "key" is written into a storage file whose name includes the session login time,
 * together with reset values for related swap state. The public constants are the keys of that
 * storage.
 */
package com.didiglobal.driver.core.sdk.hybrid.module;

import android.text.TextUtils;

import com.didi.onehybrid.bridge.JsCallback;
import com.didi.onehybrid.bridge.JsMethod2;
import com.didi.onehybrid.container.HybridContainer;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.storage.Storage;
import com.didichuxing.driver.sdk.storage.StorageFactory;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.api.hybrid.AbstractHybridModule;

import org.json.JSONObject;

public class SwapCarModule extends AbstractHybridModule {

    public static final String PREF_SHOW_DIALOG_MODE = "show_dialog_mode";
    public static final String PREF_CHANGE_CAR_TIME = "change_car_time";
    public static final String PREF_START_ON_CAR_TIME = "start_time";
    public static final String PREF_SWAP_CAR_REG_COUNT = "reg_count";
    public static final String PREF_SWAP_CAR_DEF_CAR_NO = "def_car_no";
    public static final String PREF_SWAP_CAR_NAME = "pref_swap_car_name";

    public SwapCarModule(HybridContainer container) {
        super(container);
    }

    @JsMethod2(value = "changeUserCar")
    public void swapDefaultCar(JSONObject params, JsCallback callback) {
        if (params == null) {
            return;
        }

        String key = params.optString("key");
        // An empty or missing key writes nothing.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // Appending the login time gives each login session its own store. Reset values: change
        // time is the NTP time, start time 0, dialog mode false and registration count 0; all five
        // values are written in one chain and saved by apply without a callback.
        StorageFactory.create(PREF_SWAP_CAR_NAME + SessionInfo.getInstance().getLoginTime())
            .putLongChained(PREF_CHANGE_CAR_TIME,
                TimeUtils.getNtpTimeMillis())
            .putLongChained(PREF_START_ON_CAR_TIME, 0L)
            .putStringChained(PREF_SWAP_CAR_DEF_CAR_NO, key)
            .putBooleanChained(PREF_SHOW_DIALOG_MODE, false)
            .putIntChained(PREF_SWAP_CAR_REG_COUNT, 0).apply((Storage.Callback) null);
    }
}
