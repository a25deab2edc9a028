/*
 * Shows a title-less dialog with two ways to place a number-protected call for a running order,
 * and passes the choice to NumProtectProxy. onCreate reads the NumProtectParams from the arguments
 * bundle. onCreateView inflates the layout, and bindViews attaches one shared click listener to
 * both entries. A click logs an analytics event, calls handleNumProtect with a flag that differs
 * between the two entries, and closes the dialog.
 */
package com.didichuxing.driver.orderflow.orderrunning.phoneselection;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didichuxing.driver.model.NumProtectParams;
import com.didichuxing.driver.sdk.app.NumProtectProxy;
import com.didiglobal.driver.au.R;

public class OrderPhoneChooseFragment extends DialogFragment {

    View passengerView;
    View callerView;
    NumProtectParams numProtectParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // The arguments must carry this Serializable under "num_protect_params". If it is missing,
        // the field stays null and the click listener returns early.
        numProtectParams = (NumProtectParams) getArguments().getSerializable("num_protect_params");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Tapping outside the dialog closes it without placing any call.
        getDialog().setCanceledOnTouchOutside(true);
        return bindViews(inflater.inflate(R.layout.driver_sdk_dialog_order_call, container));
    }


    private View bindViews(View v) {

        passengerView = v.findViewById(R.id.driver_sdk_dialog_order_call_contact_passenger);
        callerView = v.findViewById(R.id.driver_sdk_dialog_order_call_caller);

        callerView.setOnClickListener(clickListener);
        passengerView.setOnClickListener(clickListener);

        return v;
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Without params no call can be made, so the click neither calls nor dismisses the
            // dialog.
            if (numProtectParams == null) {
                return;
            }

            // The view id picks the branch. The passenger entry passes false as the last
            // handleNumProtect argument and the caller entry passes true. Any other id goes
            // straight to dismissing.
            int i = v.getId();
            if (i == R.id.driver_sdk_dialog_order_call_contact_passenger) {
                AnalyticsEvents.trackRidepClick();
                NumProtectProxy.getInstance().handleNumProtect(getActivity(), numProtectParams, false);

            } else if (i == R.id.driver_sdk_dialog_order_call_caller) {
                AnalyticsEvents.trackSendpClick();
                NumProtectProxy.getInstance().handleNumProtect(getActivity(), numProtectParams, true);
            }
            // dismissAllowingStateLoss closes the dialog even after the host's state has been
            // saved, where a plain dismiss would throw IllegalStateException.
            dismissAllowingStateLoss();
        }
    };

}
