/*
 * Checks that the cards presenter, once attached and restored, listens through
 * LocalBroadcastManager for the change cards action. It sets CardViewManager2's visibility from
 * the boolean extra, and after onDestroy2 a broadcast no longer changes it.
 */
package com.didiglobal.driver.component.cardviewnew;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.sdk.homepage.cards.BroadcastActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home cards component: the map's cards broadcast shows or folds the card strip. */
@RunWith(RobolectricTestRunner.class)
public class CardsComponentPresenterTest {

    /**
     * Builds the change cards intent, with the show flag under the extra key, both taken from
     * BroadcastActions.
     */
    private static Intent cardsStatus(boolean show) {
        return new Intent(BroadcastActions.INSTANCE.getActionChangeCards())
                .putExtra(BroadcastActions.INSTANCE.getExtraIsShow(), show);
    }

    @Test
    public void theCardsBroadcastSetsWhetherTheCardsShow() {
        Application app = RuntimeEnvironment.getApplication();
        CardsComponentPresenter presenter = new CardsComponentPresenter(app);
        presenter.attachView(new CardsComponentView(app));
        // Called with no saved state. The broadcasts below rely on the presenter listening after
        // this call.
        presenter.onRestoreState2(null);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);

        // sendBroadcastSync delivers on this thread before returning, so the state can be read
        // right after.
        broadcasts.sendBroadcastSync(cardsStatus(true));
        assertTrue(CardViewManager2.instance.isVisible());

        broadcasts.sendBroadcastSync(cardsStatus(false));
        assertFalse(CardViewManager2.instance.isVisible());

        // After destroy, a show broadcast leaves the cards hidden as the previous step set them.
        presenter.onDestroy2();
        broadcasts.sendBroadcastSync(cardsStatus(true));
        assertFalse(CardViewManager2.instance.isVisible());
    }
}
