package com.didiglobal.driver.component.stayingarea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.didiglobal.driver.gsui.ordersettingV2.model.StayingAreaSettingModel;
import com.global.didi.elvish.CurrencyFormatter;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The staying area, as the order setting page hands it its setting: with no fence bound nothing is
 * drawn, and the rest time shows in whole minutes, rounded up.
 */
@RunWith(RobolectricTestRunner.class)
public class StayingAreaManagerTest {

    @Test
    public void settingWithoutFencesClearsTheAreaAndRoundsTheRestTimeUp() {
        StayingAreaSettingModel setting = new Gson().fromJson("{\"restTime\":61,\"stayRegions\":{\"desc\":\"Airport\"}}",
                StayingAreaSettingModel.class);
        StayingAreaManager manager = StayingAreaManager.getInstance();
        manager.applySetting(setting);

        assertFalse(manager.hasFences());
        assertEquals("Airport", manager.getAreaTitle());
        assertEquals(CurrencyFormatter.DistanceFormatter.getInstance().formatDuration(120, false), manager.formatRestTime());
    }
}
