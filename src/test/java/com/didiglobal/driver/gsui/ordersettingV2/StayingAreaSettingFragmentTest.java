/*
 * Opens OrderSettingActivityV2 directly on the staying-area page type against a local BFF server.
 * The server's reply has a rest time, a description and an empty fenceInfo list. The test waits
 * for the fragment's card to become visible once the fence request is answered, and checks that
 * the switch starts off. It then clicks the switch and expects StayingAreaMapActivity to be
 * started.
 */
package com.didiglobal.driver.gsui.ordersettingV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.android.didi.bfflib.LocalBffServer;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.component.stayingarea.StayingAreaMapActivity;
import com.didiglobal.driver.gsui.ordersettingV2.view.StayingAreaSettingFragment;
import com.didiglobal.driver.ui.InterceptableSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The staying area setting (StayingAreaSettingFragment, on the settings page that
 * StayingAreaSettingHandler opens): it shows the server's staying areas, and turning it on with
 * none chosen opens the staying area map.
 */
@RunWith(RobolectricTestRunner.class)
public class StayingAreaSettingFragmentTest {

    @Test
    public void showsTheServersStateAndTurningItOnOpensTheMap() throws Exception {
        // fenceInfo is empty, which is the case of no chosen area that the click depends on.
        try (LocalBffServer server = LocalBffServer.answering("{\"errno\":0,\"errmsg\":\"\",\"data\":{\"restTime\":3600,"
                + "\"stayRegions\":{\"desc\":\"Stay near\"},\"fenceInfo\":[]}}")) {
            // The page type extra selects which fragment the activity puts in its container; this
            // value selects the staying-area fragment.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderSettingActivityV2.class)
                    .putExtra("PARAM_PAGE_TYPE", "PARAM_PAGE_TYPE_STAYING_AREA_SETTING");
            OrderSettingActivityV2 page = Robolectric.buildActivity(OrderSettingActivityV2.class, intent).setup().get();
            assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.order_setting_fragment_container)
                    instanceof StayingAreaSettingFragment);
            View card = page.findViewById(R.id.root_layout);
            // The test waits for the card to turn visible, which marks that the reply has been
            // applied.
            assertTrue(LocalBffServer.idleUntil(() -> card.getVisibility() == View.VISIBLE));
            assertTrue(server.nextRequest().path.endsWith("dm-api/stay-regions/driver-fence"));
            InterceptableSwitch onOff = page.findViewById(R.id.stayingarea_setting_switch);
            // With no fence in the reply, the switch shows off.
            assertFalse(onOff.isChecked());

            // A click goes through the switch's own click handling, which here starts the map
            // page. Robolectric records that start as the next started activity.
            onOff.performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(StayingAreaMapActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
