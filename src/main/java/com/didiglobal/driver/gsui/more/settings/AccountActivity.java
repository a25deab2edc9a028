/*
 * Account menu screen: onCreate asks the BFF endpoint driver/dInfoAccountMenu for the menu, and
 * when the reply has at least one item, populateMenu rebuilds the container as alternating
 * separators and rows. A row with a non-empty URL opens either AccountInfoActivity, passing the
 * item's sub-menu list, or a web view for the URL. Building the menu also tracks an exposure
 * event, sets a preference flag and posts a CoreStub event. The title bar, the container and every
 * row are registered with DarkModeManager for night-mode colors.
 */
package com.didiglobal.driver.gsui.more.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.util.StringUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.BackgroundColor;
import com.didiglobal.driver.common.viewstate.NightModeTarget;
import com.didiglobal.driver.common.viewstate.TextColor;
import com.didiglobal.driver.common.viewstate.ViewColorFilter;
import com.didiglobal.driver.core.stub.CoreStub;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.driver.nmodel.bffdata.DInfoAccountMenu;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AccountActivity extends RawActivity {

    /**
     * Holds the menu rows; populateMenu clears and refills it.
     */
    LinearLayout menuContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.driver_sdk_slide_in_from_right, R.anim.slide_hold);
        setContentView(R.layout.activity_account);

        lightTitleBar.setTitle(getString(R.string.account_info_title));
        lightTitleBar.setBackButtonVisible(true);
        menuContainer = findViewById(R.id.account_container);
        // The reply arrives asynchronously; a null response, a null menu or an empty menu leaves
        // the container untouched, and errors are ignored.
        BffCaller.getInstance().callWithParams("driver/dInfoAccountMenu", new ResponseListener<DInfoAccountMenu>() {
            @Override
            public void onSuccess(String path, DInfoAccountMenu response) {
                if (response != null && response.menu != null && response.menu.size() > 0) {
                    populateMenu(response.menu);
                }
            }

            @Override
            public void onError(String s, NBaseResponse nBaseResponse) {

            }
        });
        // Night-mode registration for the title bar and for the container's #141414 background;
        // row-level targets are registered later in populateMenu.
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

    private void populateMenu(ArrayList<DInfoAccountMenu.MenuItem> menu) {
        // Clearing first keeps a second call from appending duplicate rows.
        menuContainer.removeAllViews();
        // Each item adds a separator and then its row, and one more separator closes the list; two
        // items give five children: separator, row, separator, row, separator.
        for (int i = 0; i < menu.size(); i++) {
            LayoutInflater inflater = getLayoutInflater();
            View separator = inflater.inflate(R.layout.view_dirver_infor_menu_separator_line_separator, menuContainer, false);
            menuContainer.addView(separator);

            View sub = inflater.inflate(R.layout.account_menu_item, menuContainer, false);
            // Rows whose inflated root is not a LinearLayout are skipped, although their separator
            // has already been added.
            if (sub instanceof LinearLayout) {
                TextView textView = sub.findViewById(R.id.account_menu_item_text);
                textView.setText(menu.get(i).menu_text);
                // url and subMenu are copied to locals so the click listener captures this item's
                // values.
                String url = menu.get(i).menu_url;
                ArrayList subMenu = menu.get(i).subMenu;
                sub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A blank URL makes the row do nothing, even if the item has a sub-menu.
                        if (!StringUtils.isEmpty(url)) {
                            // A non-empty sub-menu takes precedence over the URL: the list travels
                            // as the Serializable extra "subMenu", which AccountInfoActivity reads
                            // back under the same key, and a click event with the driver id is
                            // tracked. Otherwise the URL opens in a web view.
                            if (subMenu != null && subMenu.size() > 0) {
                                Intent intent = new Intent(DriverApplication.getInstance().getApplicationContext(), AccountInfoActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("subMenu", subMenu);
                                startActivity(intent);
                                Map<String, Object> map = new HashMap<>();
                                map.put("driver_id", DriverPreferences.getEditor().getDriverId());
                                OmegaSDKAdapter.trackEvent("gd_account_info_ck", map);
                            } else {
                                WebUtils.openWebView(AccountActivity.this, url, false);
                            }
                        }
                    }
                });
                // One combined night-mode target per row covers the separator and row backgrounds,
                // the label color and the arrow tint.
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

        // Once the rows are built, the container is shown, an exposure event with the driver id is
        // tracked, the account-shown preference is set to true and a CoreStub is posted on the
        // default EventBus for any subscriber.
        menuContainer.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", DriverPreferences.getEditor().getDriverId());
        OmegaSDKAdapter.trackEvent("gd_profile_account_sw", map);
        DriverPreferences.getEditor().setNewPersonalAccountShow(true);
        EventBus.getDefault().post(new CoreStub());
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the screen slides out to the right, mirroring the slide-in
        // set in onCreate.
        overridePendingTransition(0, R.anim.driver_sdk_slide_out_to_right);
    }

    @Override
    protected boolean useLightTitleBar() {
        return true;
    }
}
