/*
 * Second-level account screen that lists the sub-menu passed in its "subMenu" intent extra, using
 * the same separator-and-row layout and night-mode registration as the account menu. Each row
 * click maps the item's menu_key to one action: password goes to attachContext, phone to
 * detachContext, email to LoginManager.updateEmail, and city to a web view when the item has a
 * URL. Every click is tracked with a type code from 1 to 4, or -1 when no action ran, and building
 * the list tracks an exposure event.
 */
package com.didiglobal.driver.gsui.more.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.util.StringUtils;
import com.didichuxing.driver.sdk.app.ActivityLifecycle;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.BackgroundColor;
import com.didiglobal.driver.common.viewstate.NightModeTarget;
import com.didiglobal.driver.common.viewstate.TextColor;
import com.didiglobal.driver.common.viewstate.ViewColorFilter;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.sdk.login.LoginManager;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.driver.nmodel.bffdata.DInfoAccountMenu;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AccountInfoActivity extends RawActivity {
    LinearLayout menuContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.driver_sdk_slide_in_from_right, R.anim.slide_hold);
        setContentView(R.layout.activity_account);

        lightTitleBar.setTitle(getString(R.string.account_info_title));
        lightTitleBar.setBackButtonVisible(true);
        menuContainer = findViewById(R.id.account_container);
        // Without extras, or without a "subMenu" list, no rows are built and no exposure event is
        // sent; the title bar and container are still registered for night mode below.
        if (getIntent().getExtras() != null) {
            // Unchecked cast of the deserialized extra; a value that is not an ArrayList would
            // throw ClassCastException here.
            ArrayList<DInfoAccountMenu.SubMenuItem> subMenu = (ArrayList<DInfoAccountMenu.SubMenuItem>) getIntent().getExtras().getSerializable("subMenu");
            if (subMenu != null) {
                populateMenu(subMenu);
            }
        }
        DarkModeManager.instance.register(
            lightTitleBar,
            new NightModeTarget(lightTitleBar),
            true
        );
        DarkModeManager.instance.register(
            menuContainer,
            new BackgroundColor(menuContainer, Color.parseColor("#141414")),
            true
        );
    }

    private void populateMenu(ArrayList<DInfoAccountMenu.SubMenuItem> subMenu) {
        // Cleared first so a repeated call does not duplicate rows; the children run separator,
        // row, separator and so on, ending with a trailing separator.
        menuContainer.removeAllViews();
        for (int i = 0; i < subMenu.size(); i++) {
            LayoutInflater inflater = getLayoutInflater();
            View separator = inflater.inflate(R.layout.view_dirver_infor_menu_separator_line_separator, menuContainer, false);
            menuContainer.addView(separator);

            View sub = inflater.inflate(R.layout.account_menu_item, menuContainer, false);
            if (sub instanceof LinearLayout) {
                TextView textView = sub.findViewById(R.id.account_menu_item_text);
                textView.setText(subMenu.get(i).menu_text);
                String url = subMenu.get(i).menu_url;
                // url and key are copied to locals so each listener keeps its own item's values.
                String key = subMenu.get(i).menu_key;
                sub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("driver_id", DriverPreferences.getEditor().getDriverId());
                        // -1 remains for unknown keys and for the city key with an empty URL; e.g.
                        // the city key with a blank URL tracks type -1 and opens nothing.
                        int type = -1;
                        // Each key is compared with the constant on the left, so a null key falls
                        // through to -1 rather than throwing.
                        if ("account_menu_edit_info_change_pwd".equals(key)) {
                            type = 1;
                            ActivityLifecycle.getInstance().attachContext(AccountInfoActivity.this);
                        } else if ("account_menu_edit_info_change_phone".equals(key)) {
                            type = 2;
                            ActivityLifecycle.getInstance().detachContext(AccountInfoActivity.this);
                        } else if ("account_menu_edit_info_change_email".equals(key)) {
                            type = 3;
                            LoginManager.getInstance().updateEmail(AccountInfoActivity.this);
                        } else if ("account_menu_edit_info_change_city".equals(key)) {
                            if (!StringUtils.isEmpty(url)) {
                                type = 4;
                                WebUtils.openWebView(AccountInfoActivity.this, url, false);
                            }
                        }
                        // The event is tracked on every click, whether or not an action ran.
                        map.put("type", type);
                        OmegaSDKAdapter.trackEvent("gd_account_info", map);
                    }
                });
                // Same combined night-mode target as the account menu rows.
                DarkModeManager.instance.register(
                    sub,
                    DarkModeManager.combine(Arrays.asList(
                        new BackgroundColor(separator, Color.parseColor("#141414")),
                        new BackgroundColor(sub, getColor(R.color.driver_color_common_bold_black)),
                        new TextColor(textView, getColor(R.color.driver_color_common_light_gray)),
                        new ViewColorFilter(sub.findViewById(R.id.account_menu_item_arrow), getColor(R.color.driver_color_common_light_gray))
                    )),
                    true
                );
                menuContainer.addView(sub);
            }
        }
        // Trailing separator that closes the list.
        View separator = getLayoutInflater().inflate(R.layout.view_dirver_infor_menu_separator_line_separator, menuContainer, false);
        DarkModeManager.instance.register(
            separator,
            new BackgroundColor(separator, Color.parseColor("#141414")),
            true
        );
        menuContainer.addView(separator);

        // Shows the container and tracks the sub-menu exposure event once the rows exist.
        menuContainer.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", DriverPreferences.getEditor().getDriverId());
        OmegaSDKAdapter.trackEvent("gd_account_info_sw", map);
    }

    @Override
    public void finish() {
        // Exit animation set after super.finish, paired with the slide-in from onCreate.
        super.finish();
        overridePendingTransition(0, R.anim.driver_sdk_slide_out_to_right);
    }

    @Override
    protected boolean useLightTitleBar() {
        return true;
    }
}
