/*
 * Lets the driver choose between sharing through trusted contacts and through third-party apps,
 * then either saves that channel or starts sharing, depending on the target extra set by the two
 * intent factories. onCreate wires the views and asks ShareChannelHelper to load settings and
 * contacts, which call back into applySettings, showContacts or hideDataContainer. Contacts also
 * arrive from the picker result (request 100) and from a local broadcast, and both go through
 * restoreContacts. updateConfirmButton recomputes the button's text, enabled state and step tag
 * after each change, and submitSelection acts on that tag.
 */
package com.didiglobal.safetyToolkit.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.safetoolkit.business.router.SafetyRouter;
import com.didi.safetoolkit.model.SfContactsModel;
import com.didi.sdk.audiorecorder.utils.log.RecordLogger;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didiglobal.driver.au.R;
import com.didiglobal.safetyToolkit.model.DSettingData;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于安全工具包选择分享渠道
 */
public class SFShareChannelActivity extends BaseRawActivity implements View.OnClickListener {

    private LinearLayout contactGroup;
    private CheckBox contactCheckBox;
    private CheckBox snsCheckBox;
    private Button confirmButton;

    /**
     * Step codes stored in confirmButton's tag; 1 and 2 also match the target extra values written
     * by the intent factories.
     */
    private final int stepSelectContact = 1;
    private final int stepShareChannel = 2;
    private final int stepConfirm = 3;

    /**
     * Which flow this screen runs: stepSelectContact (1) ends by saving the channel, and
     * stepShareChannel (2) ends by sharing the location.
     */
    private int target = stepSelectContact;
    private ShareChannelHelper shareHelper;
    private View dataContainer;

    public static Intent createContactTargetIntent(final Context context) {
        Intent intent = new Intent(context, SFShareChannelActivity.class);
        intent.putExtra("target", 1);
        return intent;
    }

    public static Intent createShareTargetIntent(final Context context) {
        Intent intent = new Intent(context, SFShareChannelActivity.class);
        intent.putExtra("target", 2);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_safety_tool_kit_share_channel);

        // A missing extra falls back to the contact-select flow.
        target = getIntent().getIntExtra("target", stepSelectContact);

        titleBar.setTitleWithBack("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dataContainer = findViewById(R.id.data_container);

        confirmButton = (Button) findViewById(R.id.bottom_button);
        confirmButton.setOnClickListener(this);
        // Stays disabled until a channel is checked; updateConfirmButton enables it.
        confirmButton.setEnabled(false);

        contactCheckBox = (CheckBox) findViewById(R.id.share_channel_contact_checkbox);
        snsCheckBox = (CheckBox) findViewById(R.id.share_channel_sns_checkbox);

        // Pre-checks the contact channel when the intent carries recover_from_add_area_code_quit;
        // applySettings later leaves this choice in place.
        if (getIntent().getBooleanExtra("recover_from_add_area_code_quit", false)) {
            contactCheckBox.setChecked(true);
        }

        findViewById(R.id.share_channel_contact).setOnClickListener(this);
        findViewById(R.id.share_channel_sns).setOnClickListener(this);
        contactGroup = (LinearLayout) findViewById(R.id.share_contact_group);

        shareHelper = new ShareChannelHelper(this);
        shareHelper.loadSettingsAndContacts();

        // Paired with unregisterContactReceiver in onDestroy.
        registerContactReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterContactReceiver();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_button) {
            submitSelection();
        } else if (v.getId() == R.id.share_channel_contact) {
            contactCheckBox.setChecked(true);
            snsCheckBox.setChecked(false);
            updateConfirmButton();
        } else if (v.getId() == R.id.share_channel_sns) {
            contactCheckBox.setChecked(false);
            snsCheckBox.setChecked(true);
            updateConfirmButton();
        }
    }

    /**
     * When no channel or the contact channel is checked and no contacts are listed, the button
     * asks the driver to choose contacts (tag 1). Otherwise it gets tag 2 (save, confirm label) in
     * the contact-select flow or tag 3 (share) in the share flow. For example, target 2 with sns
     * checked and no contacts gives tag 3, while the contact box checked with no contacts gives
     * tag 1. Text and tag are set even while the button is disabled.
     */
    private void updateConfirmButton() {
        boolean hasAnyChecked = (contactCheckBox.isChecked() || snsCheckBox.isChecked());
        confirmButton.setEnabled(hasAnyChecked);
        if (target == stepSelectContact) {
            if ((!hasAnyChecked || contactCheckBox.isChecked()) && contactGroup.getChildCount() == 0) {
                confirmButton.setText(R.string.sf_share_config_activity_confirm_choose_contact);
                confirmButton.setTag(stepSelectContact);
            } else {
                confirmButton.setText(R.string.driver_sdk_confirm);
                confirmButton.setTag(stepShareChannel);
            }
        } else if (target == stepShareChannel) {
            if ((!hasAnyChecked || contactCheckBox.isChecked()) && contactGroup.getChildCount() == 0) {
                confirmButton.setText(R.string.sf_share_config_activity_confirm_choose_contact);
                confirmButton.setTag(stepSelectContact);
            } else {
                confirmButton.setText(R.string.sf_share_config_activity_confirm_share);
                confirmButton.setTag(stepConfirm);
            }
        }
    }

    /**
     * Recomputes first so the tag matches the current checks, and a disabled button does nothing.
     * The channel is 1 for contacts and 2 for third-party apps; the enabled check guarantees one
     * of them is set.
     */
    private void submitSelection() {
        updateConfirmButton();
        if (confirmButton.isEnabled() && confirmButton.getTag() != null) {
            int step = (Integer) confirmButton.getTag();
            int shareChannel = 0;
            if (contactCheckBox.isChecked()) {
                shareChannel = 1;
            } else if (snsCheckBox.isChecked()) {
                shareChannel = 2;
            }
            if (step == stepSelectContact) {
                boolean manuallyAdd = isManualAddEnabled();
                // Opens the contact picker with request code 100; its result comes back through
                // onActivityResult.
                SafetyRouter.getInstance().startContactsSelect(SFShareChannelActivity.this, 100, 5, manuallyAdd, false);
            } else if (step == stepShareChannel) {
                shareHelper.saveShareChannel(shareChannel);
            } else if (step == stepConfirm) {
                shareHelper.shareLocationWithChannel(shareChannel);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the picker started in submitSelection, and only RESULT_OK with a data
        // bundle changes anything. Request 101 is the contact edit screen opened from
        // ShareChannelHelper's popup, after which settings and contacts are fetched again.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getBundleExtra("data");
                if (bundle != null) {
                    restoreContacts(bundle);
                }
            }
        } else if (requestCode == 101) {
            shareHelper.loadSettingsAndContacts();
        }
    }

    protected void hideDataContainer() {
        dataContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the data area and applies the saved server channel only when the contact box is not
     * already checked, so a contact choice made earlier on this screen is kept; channel values
     * other than 1 and 2 leave both boxes as they are.
     */
    protected void applySettings(DSettingData settingData) {
        dataContainer.setVisibility(View.VISIBLE);
        if (!contactCheckBox.isChecked()) {
            if (settingData.config.shareChannel == 1) {
                contactCheckBox.setChecked(true);
                snsCheckBox.setChecked(false);
            } else if (settingData.config.shareChannel == 2) {
                snsCheckBox.setChecked(true);
                contactCheckBox.setChecked(false);
            }
        }
        updateConfirmButton();
    }

    /**
     * Replaces the listed contacts with one row each, showing phone_mask when present and the raw
     * phone otherwise, then refreshes the button because the step depends on the contact count.
     */
    protected void showContacts(List<SfContactsModel> sfContactsModels) {
        contactGroup.removeAllViews();
        for (SfContactsModel item : sfContactsModels) {
            View contactsView = getLayoutInflater().inflate(R.layout.sf_driver_contacts_info_layout, contactGroup, false);
            ((TextView) contactsView.findViewById(R.id.sf_contact_name)).setText(item.name);
            TextView phoneText = (TextView) contactsView.findViewById(R.id.sf_contact_phone_num);
            if (!TextUtils.isEmpty(item.phone_mask)) {
                phoneText.setText(item.phone_mask);
            } else {
                phoneText.setText(item.phone);
            }
            contactGroup.addView(contactsView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        updateConfirmButton();
    }

    private void registerContactReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("sf_add_contacts_data_success");
        LocalBroadcastManager.getInstance(this).registerReceiver(contactsReceiver, filter);
    }

    private void unregisterContactReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(contactsReceiver);
    }

    /**
     * Receives contacts added elsewhere in the app; intents without an action or a data bundle are
     * ignored.
     */
    private BroadcastReceiver contactsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if ("sf_add_contacts_data_success".equals(intent.getAction())) {
                Bundle data = intent.getBundleExtra("data");
                if (data == null) {
                    return;
                }
                restoreContacts(data);
            }
        }
    };

    /**
     * Shared by the picker result and the broadcast. A non-empty list replaces the shown contacts
     * and checks the contact channel; a null or empty list changes nothing, and a failing read or
     * cast is logged under contact_tag instead of being thrown.
     */
    private void restoreContacts(Bundle data) {
        try {
            ArrayList<SfContactsModel> contactList = (ArrayList<SfContactsModel>) data.getSerializable("list");
            if (contactList != null && contactList.size() > 0) {
                showContacts(contactList);
                contactCheckBox.setChecked(true);
                updateConfirmButton();
            }
        } catch (Exception e) {
            RecordLogger.getInstance().log("contact_tag", e.getMessage());
        }
    }

    /**
     * True only when the trusted_contact_driver_ toggle is allowed and its is_manually_add_enable
     * param is 1; a missing param counts as 0.
     */
    public static boolean isManualAddEnabled() {
        ApolloExperiment experiment = ApolloSdk.getToggle("trusted_contact_driver_");
        return experiment.isAllowed() && (int) experiment.getExperiment().getParam("is_manually_add_enable", 0) == 1;
    }
}
