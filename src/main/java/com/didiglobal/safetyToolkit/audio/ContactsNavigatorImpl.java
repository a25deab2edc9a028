/*
 * Chooses how to open the contacts screen from the activity in front and a remote toggle. With the
 * Flutter share setting toggle on, a Flutter activity whose initial route is the share setting
 * page gets its bridge handlers registered instead of a new screen. With the toggle off, an open
 * SFShareChannelActivity is relaunched from its own intent. Every other case launches
 * SfContactsManageActivity.
 */
package com.didiglobal.safetyToolkit.audio;

import android.app.Activity;
import android.content.Intent;

import com.didi.flutter.nacho.NachoFlutterActivity;
import com.didi.safetoolkit.business.contacts.SfContactsManageActivity;
import com.didi.safetoolkit.business.contacts.service.host.ContactsNavigator;
import com.didiglobal.safetyToolkit.bridge.share.ShareSettingUniBridge;
import com.didiglobal.safetyToolkit.bridge.share.uni.ShareLocationController;
import com.didiglobal.safetyToolkit.share.SFShareChannelActivity;
import com.didichuxing.driver.sdk.app.ActivityHelper;
import com.didichuxing.foundation.services.annotation.AutoRegister;

@AutoRegister
public class ContactsNavigatorImpl implements ContactsNavigator {
    @Override
    public void openContacts(Activity context) {
        if (ShareLocationController.isFlutterPersonCenterShareToggleOn()) {
            Activity activity = ActivityHelper.getInstance().getCurrentActivity();
            if (activity instanceof NachoFlutterActivity) {
                String initialRoute = ((NachoFlutterActivity) activity).getInitialRoute();
                if ("/share_setting_page".equals(initialRoute)) {
                    // No activity is started in this branch; only the handlers are registered.
                    ShareSettingUniBridge.registerHandlers();
                } else {
                    SfContactsManageActivity.launch(context);
                }
            } else {
                SfContactsManageActivity.launch(context);
            }
        } else {
            Activity activity = ActivityHelper.getInstance().getCurrentActivity();
            if (activity instanceof SFShareChannelActivity) {
                // The front activity's own intent is changed in place, so the flags and the extra
                // stay on it. CLEAR_TOP removes activities above an existing instance in its task.
                Intent intent = activity.getIntent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("recover_from_add_area_code_quit", true);
                context.startActivity(intent);
            } else {
                SfContactsManageActivity.launch(context);
            }
        }
    }
}
