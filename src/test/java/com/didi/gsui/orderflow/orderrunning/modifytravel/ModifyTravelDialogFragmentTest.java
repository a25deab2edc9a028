/*
 * Shows the route-changed card on a bare activity through FragmentUtil, with title, detail and
 * order id arguments. The test checks the two texts, then moves the main looper's clock ahead by
 * five seconds and expects the card's fragment to be gone. The tag passed at show time is the
 * class's simple name, which is why the final lookup uses that literal string.
 */
package com.didi.gsui.orderflow.orderrunning.modifytravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.util.FragmentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The route-changed card of the serving screen: shows the push's texts and closes itself after 5 s. */
@RunWith(RobolectricTestRunner.class)
public class ModifyTravelDialogFragmentTest {

    @Test
    public void theCardShowsItsTextsAndClosesItself() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ModifyTravelDialogFragment card = new ModifyTravelDialogFragment();
        Bundle extras = new Bundle();
        extras.putString("params_title", "Route updated");
        extras.putString("params_detail", "The passenger changed the destination");
        extras.putString("params_oid", "o1");
        // These three keys are the arguments the card reads its title, detail and order id from.
        card.setArguments(extras);

        FragmentUtil.getInstance().showDialogFragment(activity.getSupportFragmentManager(), card,
                card.getClass().getSimpleName());
        // Idling runs the pending show transaction, so the card has a view before its texts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Route updated", ((TextView) card.getView().findViewById(R.id.title)).getText().toString());
        assertEquals("The passenger changed the destination",
                ((TextView) card.getView().findViewById(R.id.detail)).getText().toString());

        // idleFor advances the paused looper's clock by five seconds and runs every task due in
        // that span, including the card's delayed close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ModifyTravelDialogFragment"));
    }
}
