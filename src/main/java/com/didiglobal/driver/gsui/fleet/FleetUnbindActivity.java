/*
 * A screen that lets a driver unbind from a fleet partner. onCreate inflates the layout, wires the
 * views and fetches partner details. The response fills the header, the list and the confirm
 * button. Pressing confirm either unbinds at once or, when the response carried info, first shows
 * a confirmation dialog. The unbind result then closes the screen or shows an error dialog.
 * fleetInfo and selectedPartner, set in showFleetData, are the state shared between loading and
 * unbinding. Each visible step is reported as an analytics event that carries the stored driver
 * id.
 */
package com.didiglobal.driver.gsui.fleet;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.sdk.util.ToastHelper;
import com.didichuxing.driver.ui.dialogs.DriverDialogs;
import com.didichuxing.driver.ui.dialogs.OperationClickListener;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.gsui.fleet.adapter.FleetInfoAdapter;
import com.didiglobal.driver.gsui.fleet.model.NFleetInfoResponse;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.service_api.proxy.SettingsProxy;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class FleetUnbindActivity extends RawActivity {

    private TextView confirmButton;
    private TextView titleText;
    private View emptyView;
    private ListView fleetList;

    /**
     * Holds the title and content for the confirmation dialog. While it is null, pressing confirm
     * unbinds without asking.
     */
    private NFleetInfoResponse.Info fleetInfo;
    /**
     * Holds the first partner from the last response. It is reset at the start of each
     * showFleetData, so unbindPartner sends nothing until a usable response has arrived.
     */
    private NFleetInfoResponse.Partner selectedPartner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fleet_unbind);
        trackEvent("ibt_gd_profile_fleet_sw");
        initViews();
        // Runs after initViews because the response callbacks write into the views found there.
        loadFleetInfo();
    }

    private void initViews() {
        titleBar.setLeftTitle(getString(R.string.Global_Driver_RU_Unbind_Fleet_untied_front_caNi), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleText = (TextView) findViewById(R.id.fleet_unbind_text_title);
        fleetList = (ListView) findViewById(R.id.fleet_unbind_list);
        confirmButton = (TextView) findViewById(R.id.fleet_unbind_button_confirm);
        // The button stays disabled until showFleetData finds a partner with a non-null info list,
        // so it cannot be pressed before the data loads.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("ibt_gd_profile_fleet_btn_ck");
                onUnbindClick();
            }
        });
        emptyView = findViewById(R.id.fleet_unbind_empty);
    }

    private void loadFleetInfo() {
        // Both callbacks hide this dialog, so it closes on success and on failure.
        showLoadingDialog();
        FleetApi fleetApi = new FleetApi();
        fleetApi.queryFleetInfo(new ResponseListener<NFleetInfoResponse>() {
            @Override
            public void onSuccess(String address, NFleetInfoResponse response) {
                hideLoadingDialog();
                // A null success response leaves the screen as it was laid out, with the button
                // still disabled.
                if (response != null) {
                    showFleetData(response.data);
                }
            }

            @Override
            public void onError(String address, NBaseResponse response) {
                hideLoadingDialog();
                // Shows the server's error message when there is one, and otherwise falls back to
                // the generic network error text.
                if (response != null && !TextUtils.isEmpty(response.getErrmsg())) {
                    ToastHelper.showMessage(FleetUnbindActivity.this, response.getErrmsg());
                } else {
                    ToastHelper.showMessage(FleetUnbindActivity.this, getString(R.string.state_detect_net_error));
                }
            }
        });
    }

    private void showFleetData(NFleetInfoResponse.Data data) {
        selectedPartner = null;
        // An empty list, a null list or null data all show the empty view. For example, mPartners
        // of size 0 shows it and keeps the button disabled.
        if (data == null || data.mPartners == null || data.mPartners.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);

            if (TextUtils.isEmpty(data.headerTitle)) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(data.headerTitle);
            }

            fleetInfo = data.mInfo;
            // Only the first partner is shown and unbound; any others in the list are ignored.
            selectedPartner = data.mPartners.get(0);

            // A null first partner, or one without infos, shows the empty view even though the
            // header may already be visible and fleetInfo set. The button stays disabled in that
            // case.
            if (selectedPartner == null || selectedPartner.mInfos == null) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                confirmButton.setEnabled(true);
                FleetInfoAdapter adapter = new FleetInfoAdapter(this, selectedPartner.mInfos);
                fleetList.setAdapter(adapter);
            }
        }
    }

    private void onUnbindClick() {
        if (this.fleetInfo == null) {
            unbindPartner();
        } else {
            showUnbindConfirmDialog();
        }
    }

    private void showUnbindConfirmDialog() {
        trackEvent("ibt_gd_profile_fleet_untie_sw");
        Dialog dialog = DriverDialogs.showSimpleControlDialog(this, fleetInfo.mTitle,
                fleetInfo.mContent,
                getString(R.string.Global_Driver_RU_Unbind_Fleet_Confirmation_JOkx),
                getString(R.string.Global_Driver_RU_Unbind_Fleet_Cancel_confirm_qIhR), new OperationClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Only which == 1 starts the unbind; any other value sends nothing.
                        if (which == 1) {
                            trackEvent("ibt_gd_profile_fleet_untie_ck");
                            unbindPartner();
                        }
                    }
                });
        dialog.show();
    }

    private void unbindPartner() {
        // Does nothing when no partner has loaded, so no loading dialog appears.
        if (selectedPartner != null) {
            showLoadingDialog();
            FleetApi fleetApi = new FleetApi();
            // Both callbacks go to the same handler, which decides the outcome by errno. A success
            // callback with a nonzero errno is therefore still shown as an error.
            fleetApi.unbindPartner(selectedPartner.mId, new ResponseListener<NBaseResponse>() {
                @Override
                public void onError(String s, NBaseResponse response) {
                    handleUnbindResponse(response);
                }

                @Override
                public void onSuccess(String innerErrRequest, NBaseResponse response) {
                    handleUnbindResponse(response);
                }
            });
        }
    }

    private void handleUnbindResponse(NBaseResponse response) {
        hideLoadingDialog();
        if (response == null) {
            showUnbindError(getString(R.string.state_detect_net_error));
        } else if (response.getErrno() == 0) {
            ToastHelper.showMessage(FleetUnbindActivity.this, getString(R.string.Global_Driver_RU_Unbind_Fleet_Untied_successful_NfLy));
            SettingsProxy.getInstance().hasFlag(0);
            finish();
        } else {
            showUnbindError(response.getErrmsg());
        }
    }

    private void showUnbindError(String message) {
        trackEvent("ibt_gd_profile_fleet_fail_sw");
        String title = getString(R.string.Global_Driver_RU_Unbind_Fleet_Untied_VCuV);
        String buttonTitle = getString(R.string.Global_Driver_RU_Unbind_Fleet_Confirmation_JOkx);
        // The dialog has a single button and no click listener, so it only informs the driver and
        // leaves the screen open for a retry.
        Dialog dialog = DriverDialogs.showSimpleControlDialog(this, title, message, buttonTitle, null, null);
        dialog.show();
    }

    private void trackEvent(String eventId) {
        // Builds a new map for each event, holding only driver_id.
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", DriverPreferences.getEditor().getDriverId());
        OmegaSDKAdapter.trackEvent(eventId, params);
    }
}
