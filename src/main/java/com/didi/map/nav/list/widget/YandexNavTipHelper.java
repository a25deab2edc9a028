/*
 * Shows a Yandex tip dialog and limits how often it appears, using shown flags stored through
 * ActivitySettings. The flags are kept separately for the navigator and maps packages and for
 * manual and automatic triggers. shouldShowTip chooses the check by package name, and a true
 * result stops showYandexTip before any dialog is built. Any other package name makes both checks
 * pass, so the dialog is shown every time.
 */
package com.didi.map.nav.list.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.map.setting.common.AppSettings;
import com.didi.map.setting.common.impl.ActivitySettings;
import com.didi.map.widget.SimpleDialog;
import com.didiglobal.driver.au.R;

public class YandexNavTipHelper {

    private Context context;
    private AppSettings settings;

    public YandexNavTipHelper(Context context) {
        this.context = context;
        settings = new ActivitySettings(context);
    }

    /**
     * Returns true only when the dialog was actually shown. A confirm tap runs the listener, if
     * one was given, and then dismisses the dialog.
     */
    public boolean showYandexTip(String pkgName, boolean manual, View.OnClickListener listener) {
        if (shouldShowTip(pkgName, manual)) {
            return false;
        }
        // The confirm handler captures this dialog so it can dismiss it after the listener runs.
        SimpleDialog dialog = new SimpleDialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.map_nav_yandex_tip_view, null);
        view.findViewById(R.id.yandex_tip_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        return true;
    }

    // Returns true when no tip dialog is to be shown for this package.
    private boolean shouldShowTip(String pkgName, boolean manual) {
        if ("ru.yandex.yandexnavi".equals(pkgName)) {
            if (checkYandexNavi(manual)) {
                return true;
            }
        } else if ("ru.yandex.yandexmaps".equals(pkgName)) {
            if (checkYandexMaps(manual)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true when the tip for this trigger mode was already shown. On the first call it
     * records the flag and returns false, so the navigator tip appears once per mode, counted
     * before the dialog is shown.
     */
    private boolean checkYandexNavi(boolean manual) {
        if (manual) {
            if (settings.isYandexNaviManualTipShown()) {
                return true;
            }
            settings.setYandexNaviManualTipShown(true);
        } else {
            if (settings.isYandexNaviAutoTipShown()) {
                return true;
            }
            settings.setYandexNaviAutoTipShown(true);
        }
        return false;
    }

    private boolean checkYandexMaps(boolean manual) {
        if (manual) {
            if (settings.isYandexMapsManualTipShown()) {
                return false;
            }
            settings.setYandexMapsManualTipShown(true);
        } else {
            if (settings.isYandexMapsAutoTipShown()) {
                return false;
            }
            settings.setYandexMapsAutoTipShown(true);
        }
        return true;
    }
}
