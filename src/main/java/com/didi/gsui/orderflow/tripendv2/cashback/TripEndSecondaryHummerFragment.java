/*
 * Hummer page fragment that exposes one JavaScript-callable module, requestCompDetailDialog, which
 * the page calls to submit cash-back compensation. The module is registered when the view is
 * created. Calling it merges the page's map into the submit parameters of the activity-scoped
 * TripEndViewModel, switches the shimmer state to loading and starts the submit. The ViewModel
 * belongs to the hosting activity, so other fragments there see the same parameters and state.
 */
package com.didi.gsui.orderflow.tripendv2.cashback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.didi.gsui.orderflow.tripendv2.viewmodel.TripEndViewModel;
import com.didi.gsui.orderflow.tripendv2.viewmodel.ViewState;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.core.sdk.hummer.GDHmFragment;
import com.didiglobal.sdk.hummer.callback.JsCallable;

import java.util.Map;

public class TripEndSecondaryHummerFragment extends GDHmFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createView(inflater, container, savedInstanceState);
        // Runs after the superclass has built the view, so registration happens again on every
        // view creation.
        releaseViews();
        return view;
    }

    private void releaseViews() {
        // 页面请求补偿详情弹窗时，把参数写入ViewModel并提交
        registerModule("requestCompDetailDialog", new JsCallable() {
            @Override
            public Object call(Object... objects) {
                DriverLogger.getInstance().logFile2(TripEndSecondaryHummerFragment.this.getTag() + ": showCompensationSheet");
                // requireActivity ties the ViewModel to the host activity, so this is the same
                // instance other fragments of that activity get.
                TripEndViewModel viewModel = new ViewModelProvider(requireActivity()).get(TripEndViewModel.class);
                // The first argument is read as the parameter map; when it is null nothing is
                // written or submitted, and the call still returns null to the page.
                Map<String, Object> map = (Map<String, Object>) objects[0];
                if (map != null) {
                    for (String key : map.keySet()) {
                        viewModel.getSubmitParams().put(key, map.get(key));
                    }
                    // Parameters are copied in before the loading state and the submit, so the
                    // submit call reads the page's values.
                    viewModel.getShimmerState().setValue(new ViewState.Loading2());
                    viewModel.submitCashBackComp();
                }
                return null;
            }
        });
    }
}
