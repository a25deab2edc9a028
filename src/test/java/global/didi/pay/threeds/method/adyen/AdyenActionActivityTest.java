/*
 * Starts AdyenActionActivity through startActionActivity with an Adyen action and watches the
 * ThreedsError events posted on the default EventBus. A redirect action opens the bank's page;
 * coming back without an answer ends with a "Cancel" error. A 3DS2 fingerprint action ends right
 * after setup with SDK_ERROR.
 */
package global.didi.pay.threeds.method.adyen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.adyen.checkout.components.model.payments.response.RedirectAction;
import com.adyen.checkout.components.model.payments.response.Threeds2FingerprintAction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import global.didi.pay.threeds.network.model.ThreedsError;

@RunWith(RobolectricTestRunner.class)
public class AdyenActionActivityTest {

    /**
     * Subscriber that records, in order, every ThreedsError posted.
     */
    public static class Outcomes {
        public final List<Object> posted = new ArrayList<>();

        @Subscribe
        public void onError(ThreedsError error) {
            posted.add(error);
        }
    }

    private final Outcomes outcomes = new Outcomes();
    private FragmentActivity host;

    @Before
    public void setUp() {
        // Registered before any activity starts, so errors posted during setup are caught.
        EventBus.getDefault().register(outcomes);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Unregistered so that later tests' errors don't land in this list.
        EventBus.getDefault().unregister(outcomes);
    }

    /**
     * Asks the host to start the screen and returns the intent it recorded; that intent carries
     * the action into the activity under test.
     */
    private Intent started(com.adyen.checkout.components.model.payments.response.Action action) {
        AdyenActionActivity.startActionActivity(host, action, false);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void aRedirectActionOpensTheBanksPageAndComingBackWithoutItsAnswerCancels() {
        RedirectAction action = new RedirectAction();
        action.setType(RedirectAction.ACTION_TYPE);
        action.setUrl("https://bank.example/3ds?md=1");
        action.setPaymentData("pd");
        ActivityController<AdyenActionActivity> controller = Robolectric.buildActivity(AdyenActionActivity.class, started(action)).setup();
        // The activity opens the redirect URL as the data of an intent it starts.
        Intent bank = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("https://bank.example/3ds?md=1", bank.getDataString());

        // A pause and resume with no redirect result plays out the user returning from the bank.
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
        assertEquals("Cancel", ((ThreedsError) outcomes.posted.get(0)).getErrDetail());
    }

    @Test
    public void anActionThatNeedsTheNative3ds2SdkFails() {
        Threeds2FingerprintAction action = new Threeds2FingerprintAction("t");
        action.setType(Threeds2FingerprintAction.ACTION_TYPE);
        // The test expects the screen to give up on this action type right after setup.
        AdyenActionActivity screen = Robolectric.buildActivity(AdyenActionActivity.class, started(action)).setup().get();
        assertTrue(screen.isFinishing());
        // The posted error is compared with the SDK_ERROR constant by equality.
        assertEquals(ThreedsError.SDK_ERROR, outcomes.posted.get(0));
    }
}
