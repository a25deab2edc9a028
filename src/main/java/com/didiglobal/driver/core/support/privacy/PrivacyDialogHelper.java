/*
 * Registers a callback with the privacy disclosure manager that supplies button drawables, the app
 * version code, a theme colour and per-permission titles and descriptions. The titles and
 * descriptions are chosen by the current country. It also builds and shows a single privacy dialog
 * for location, whose permission state comes from a live fine-location check. setUp has to run for
 * the callback to exist, while showDialog and buildDialogInfo use PrivacyDialogs directly and do
 * not go through that callback.
 */
package com.didiglobal.driver.core.support.privacy;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.AppInfo2;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.util.SystemUtil2;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.privacy.disclosure.PrivacyTypeEnum;
import com.didiglobal.privacy.disclosure.PrivacyDialogInfo;
import com.didiglobal.privacy.disclosure.PrivacyDialogs;
import com.didiglobal.privacy.disclosure.PrivacyDisclosureManager;
import com.didiglobal.privacy.disclosure.callback.PrivacyDialogCallback;

import java.util.HashMap;
import java.util.Map;

public class PrivacyDialogHelper {

    /**
     * init runs before setCallback. Every getter below queries CountryUtils and the resources each
     * time it is invoked, so the values follow the country at call time rather than at setup.
     */
    public static void setUp() {
        PrivacyDisclosureManager.init();
        PrivacyDisclosureManager.setCallback(new PrivacyDialogCallback() {

            @Override
            public int getMainButtonBackground() {
                return R.drawable.global_driver_main_button_bg;
            }

            @Override
            public int getSubButtonBackground() {
                return R.drawable.global_driver_sub_button_bg;
            }

            @Override
            public int getMainButtonBackgroundDark() {
                return R.drawable.global_driver_main_button_bg_dart;
            }

            @Override
            public int getSubButtonBackgroundDark() {
                return R.drawable.global_driver_sub_button_bg_dark;
            }

            @Override
            public int getVersionCode() {
                return AppInfo2.getInstance().getVersionCode();
            }

            @Override
            public int getThemeColor() {
                // 0xff333333 is a fully opaque dark grey in ARGB form, used for brfleet and
                // brazil. Every other country gets -1.
                if (CountryUtils.isCountry("brfleet")
                        || CountryUtils.isCountry("brazil")) {
                    return 0xff333333;
                }
                return -1;
            }

            @Override
            public Map<String, String> getDescriptions() {
                // The branch tests fleet and brfleet, not brazil as getThemeColor does. A fleet or
                // brfleet driver gets only the three-entry fleet map (location, camera, album),
                // with no descriptions for contacts, audio, bluetooth or calendar.
                if (CountryUtils.isCountry("fleet")
                        || CountryUtils.isCountry("brfleet")) {
                    return buildFleetTexts();

                } else {
                    return buildDefaultTexts();
                }
            }

            @Override
            public Map<String, String> getTitles() {
                // A new map is built on every call. Only the location, album and camera titles
                // differ between fleet/brfleet and other countries.
                Map<String, String> map = new HashMap<>();
                if (CountryUtils.isCountry("brfleet") ||
                        CountryUtils.isCountry("fleet")) {
                    map.put(PrivacyTypeEnum.LOCATION.getTypeId(), DriverApplication.getInstance()
                            .getApplicationContext().getString(R.string.Fleet_popups__Qmpq));
                    map.put(PrivacyTypeEnum.ALBUM.getTypeId(), DriverApplication.getInstance()
                            .getApplicationContext().getString(R.string.Fleet_popups__kgAQ));
                    map.put(PrivacyTypeEnum.CAMERA.getTypeId(), DriverApplication.getInstance()
                            .getApplicationContext().getString(R.string.Fleet_popups__IrRM));
                } else {
                    map.put(PrivacyTypeEnum.LOCATION.getTypeId(), DriverApplication.getInstance()
                            .getApplicationContext().getString(R.string.GDriver_popups_Location_Information_zOYY));
                    map.put(PrivacyTypeEnum.ALBUM.getTypeId(), DriverApplication.getInstance()
                            .getApplicationContext().getString(R.string.GDriver_popups_Album_permissions_PdYM));
                    map.put(PrivacyTypeEnum.CAMERA.getTypeId(), DriverApplication.getInstance()
                            .getApplicationContext().getString(R.string.GDriver_popups_Security_cameras_Lebq));
                }

                // These four titles sit after the branch, so every country gets them, seven puts
                // in all, even fleet, whose description map lacks them.
                map.put(PrivacyTypeEnum.READ_CONTACTS.getTypeId(), DriverApplication.getInstance()
                        .getApplicationContext().getString(R.string.GDriver_popups_Contacts_Permission_RbPM));
                map.put(PrivacyTypeEnum.RECORD_AUDIO.getTypeId(), DriverApplication.getInstance()
                        .getApplicationContext().getString(R.string.GDriver_popups_Microphone_permissions_ezYO));
                map.put(PrivacyTypeEnum.BLUETOOTH.getTypeId(), DriverApplication.getInstance().
                        getApplicationContext().getString(R.string.GDriver_navigation2__EYyX));
                map.put(PrivacyTypeEnum.CALENDER.getTypeId(), DriverApplication.getInstance().
                        getApplicationContext().getString(R.string.GDriver_permission__JGwd));
                return map;
            }

        });

    }

    /**
     * Most entries are format strings filled with the app name from SystemUtil2. The location text
     * is the exception and takes no argument.
     */
    private static Map<String, String> buildDefaultTexts() {
        Map<String, String> map = new HashMap<>();
        map.put(PrivacyTypeEnum.LOCATION.getTypeId(), DriverApplication.getInstance()
                .getApplicationContext().getString(R.string.GDriver_popups_Used_to_DXnE));
        map.put(PrivacyTypeEnum.READ_CONTACTS.getTypeId(),
                TextUtil.getFormattedString(R.string.GDriver_popups__brand_orbD, new Object[]{SystemUtil2.getAppName()}));

        map.put(PrivacyTypeEnum.ALBUM.getTypeId(),
                TextUtil.getFormattedString(R.string.GDriver_popups__brand_bTrC, new Object[]{SystemUtil2.getAppName()}));
        map.put(PrivacyTypeEnum.CAMERA.getTypeId(),
                TextUtil.getFormattedString(R.string.GDriver_popups__brand_UgNR, new Object[]{SystemUtil2.getAppName()}));
        // Australia uses a different audio string resource and formats it through
        // Context.getString with the app name as the vararg, instead of through TextUtil.
        if (CountryUtils.isCountry("australia")) {
            map.put(PrivacyTypeEnum.RECORD_AUDIO.getTypeId(),
                    DriverApplication.getInstance().getApplicationContext().getString(R.string.GDriver_popups__brand_HPCu,
                            SystemUtil2.getAppName()));

        } else {
            map.put(PrivacyTypeEnum.RECORD_AUDIO.getTypeId(),
                    TextUtil.getFormattedString(R.string.GDriver_popups__brand_bdoH, new Object[]{SystemUtil2.getAppName()}));

        }
        map.put(PrivacyTypeEnum.BLUETOOTH.getTypeId(),
                TextUtil.getFormattedString(R.string.GDriver_navigation2__QsAE, new Object[]{SystemUtil2.getAppName()}));
        map.put(PrivacyTypeEnum.CALENDER.getTypeId(),
                TextUtil.getFormattedString(R.string.GDriver_permission__VmNp, new Object[]{SystemUtil2.getAppName()}));
        return map;
    }

    /**
     * Holds only location, camera and album descriptions, each formatted with the app name.
     */
    private static Map<String, String> buildFleetTexts() {
        Map<String, String> map = new HashMap<>();
        map.put(PrivacyTypeEnum.LOCATION.getTypeId(),
                TextUtil.getFormattedString(R.string.Fleet_popups__nBDd, new Object[]{SystemUtil2.getAppName()}));
        map.put(PrivacyTypeEnum.CAMERA.getTypeId(),
                TextUtil.getFormattedString(R.string.Fleet_popups__fCZZ, new Object[]{SystemUtil2.getAppName()}));
        map.put(PrivacyTypeEnum.ALBUM.getTypeId(),
                TextUtil.getFormattedString(R.string.Fleet_popups__ZaiP, new Object[]{SystemUtil2.getAppName()}));
        return map;
    }

    /**
     * The dialog info is built from the same context that is passed to show, so the permission
     * state reflects that context at the moment of the call.
     */
    public static void showDialog(Context context, int privacyId) {
        PrivacyDialogs.show(context, buildDialogInfo(privacyId, context));
    }

    /**
     * The timestamp is whole seconds: integer division drops the milliseconds, so 12345678 ms
     * becomes 12345. privacyId and the version code are passed through, but the description and
     * typeId are always the LOCATION ones, whatever privacyId is given.
     */
    public static PrivacyDialogInfo buildDialogInfo(int privacyId, Context context) {
        return new PrivacyDialogInfo()
                .setTimestamp(System.currentTimeMillis()/1000)
                .setPrivacyId(privacyId)
                .setVersionCode(AppInfo2.getInstance().getVersionCode())
                .setDialogDesc(PrivacyTypeEnum.LOCATION.getDialogDesc())
                .setPermissionState(getLocationPermissionState(context))
                .setTypeId(PrivacyTypeEnum.LOCATION.getTypeId())
                ;
    }

    /**
     * Returns 1 when fine location is granted and 2 otherwise. Only ACCESS_FINE_LOCATION is
     * checked, so a coarse-only grant still yields 2.
     */
    private static int getLocationPermissionState(Context context) {
        int state;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) { // 未授权
            state = 2;
        } else {
            state = 1;
        }
        return state;
    }

}
