/*
 * Shows a transient route-update card as a dialog with no title. The title, detail text, optional
 * icon and order id come from the arguments, and a view event is reported with the order id. Five
 * seconds after the view is created, the card removes itself and reports a close event. The
 * main-thread handler is created in onCreateView, and onDismiss clears every callback on it, so
 * the delayed removal does not run after the dialog is dismissed.
 */
package com.didi.gsui.orderflow.orderrunning.modifytravel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.util.FragmentUtil;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

public class ModifyTravelDialogFragment extends DialogFragment {
    private Handler handler;
    private String orderId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.TransparentDialogFragmentTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        handler = new Handler(Looper.getMainLooper());
        return inflater.inflate(R.layout.modify_destination_card, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            TextView title = view.findViewById(R.id.title);
            TextView detail = view.findViewById(R.id.detail);
            title.setText(bundle.getString("params_title"));
            detail.setText(bundle.getString("params_detail"));
            // A missing icon id reads as 0, which leaves the layout's own image in place.
            int resId = bundle.getInt("params_icon_resource_id", 0);
            if (resId != 0) {
                ImageView imageView = view.findViewById(R.id.icon);
                imageView.setImageResource(resId);
            }
            orderId = bundle.getString("params_oid");
            Map<String, Object> params = new HashMap<>();
            params.put("order_id", orderId);
            OmegaSDKAdapter.trackEvent("ibt_gd_routeupdate_view_sw", params);
        }
        // The timer is scheduled even without arguments, in which case orderId is null in the
        // close event.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The close event is reported even when dismissDialog returns early.
                dismissDialog();
                Map<String, Object> params = new HashMap<>();
                params.put("order_id", orderId);
                OmegaSDKAdapter.trackEvent("ibt_gd_routeupdate_close_ck", params);
            }
        }, 5000);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        handler.removeCallbacksAndMessages(null);
    }

    private void dismissDialog() {
        // Removal is skipped once the activity is gone or finishing, or once this fragment is
        // already detached or being removed, so a late callback does not touch a torn-down
        // fragment.
        if (getActivity() == null || getActivity().isFinishing() || isDetached() || isRemoving()) {
            return;
        }
        FragmentUtil.getInstance().removeFragment(getActivity(), this);
    }
}
