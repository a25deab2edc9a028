/*
 * Hosts the order setting fragment. On each create it first copies the session level into the
 * static level field. It then resets the stored remaining destination count to that level when the
 * last saved day time falls on a different day, so the count refills once per day.
 */
package com.didiglobal.driver.component.controlpanel;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.order.setting.OrderSetting;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.service_api.bridge.SessionStatsWrapper;

public class OrderSettingActivity extends RawActivity {


    /**
     * Public and static, so it keeps the last session level after the activity is gone; the
     * default 3 applies only until the first onCreate.
     */
    public static int level = 3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before saveDestRemainingNumIfNewDay, which both compares against this value and
        // writes it.
        level = SessionStatsWrapper.getInstance().getLevel();
        saveDestRemainingNumIfNewDay();
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            OrderSettingFragment orderSettingFragment = OrderSettingFragment.newInstance();
            OmegaUtil.trackModeSetShow();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, orderSettingFragment).commitAllowingStateLoss();
        }
    }

    /**
     * 如果跨天登录，保存当前加的路线数
     */
    private void saveDestRemainingNumIfNewDay() {
        // If the remaining count already equals level, there is nothing to reset. The stored day
        // time is still set to now, so later opens that day keep the count.
        if (OrderSetting.getInstance().getDestRemainingNum() == level) {
            DriverPreferences.getEditor().setDayInfoTime(TimeUtils.getNtpTimeSeconds());
            return;
        }
        long preDayInfoTime = DriverPreferences.getEditor().getDayInfoTime();
        long nowTime = TimeUtils.getNtpTimeSeconds();
        // Example: if the last save was yesterday evening and now is this morning, isNewDay is
        // true and the count goes back to level.
        boolean isNewDay = !TimeUtils.isSameDay(preDayInfoTime, nowTime);
        if (isNewDay) {
            OrderSetting.getInstance().saveDestRemainingNum(level);
            DriverPreferences.getEditor().setDayInfoTime(nowTime);
        }
    }
}
