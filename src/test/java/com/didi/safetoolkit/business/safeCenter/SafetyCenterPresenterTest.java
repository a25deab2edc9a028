/*
 * Feeds the presenter a view that records each onSuccess list and each onFailure response, then
 * checks what those lists hold. The default items arrive synchronously, while the remote load is
 * awaited by polling until a failure shows up.
 */
package com.didi.safetoolkit.business.safeCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.didi.bfflib.LocalBffServer;
import com.didi.safetoolkit.business.safeCenter.model.SafetyCenterItem;
import com.didi.safetoolkit.business.safeCenter.presenter.SafetyCenterPresenter;
import com.didi.safetoolkit.business.safeCenter.response.SfSafetyCenterResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The safety center list: the trusted contacts header first; a request that no server answers fails with no response. */
@RunWith(RobolectricTestRunner.class)
public class SafetyCenterPresenterTest {

    /**
     * Each entry is one onSuccess call, so get(0) is the first list delivered.
     */
    private final List<List<SafetyCenterItem>> loaded = new ArrayList<>();
    private final List<SfSafetyCenterResponse> failed = new ArrayList<>();
    private final SafetyCenterPresenter.SafetyCenterView view = new SafetyCenterPresenter.SafetyCenterView() {
        @Override
        public void onSuccess(List<SafetyCenterItem> items) {
            loaded.add(items);
        }

        @Override
        public void onFailure(SfSafetyCenterResponse response) {
            failed.add(response);
        }
    };

    @Test
    public void theDefaultListIsTheTrustedContactsHeaderWithoutItsAddAction() {
        // The list is read straight after this call, so loadDefaultItems must report to the view
        // before returning.
        new SafetyCenterPresenter().loadDefaultItems(view);

        SafetyCenterItem header = loaded.get(0).get(0);
        assertEquals(1, loaded.get(0).size());
        assertEquals(2, header.type);
        assertEquals("Trusted contacts", header.title);
        assertNull(header.actionText);
    }

    @Test
    public void withNoServerAnsweringTheLoadFails() throws Exception {
        // The start configures the server (the local setting): nothing answers there here.
        new SafetyCenterPresenter().loadSafetyCenter(view);
        // idleUntil returns whether failed became non-empty, and asserting on it stops the test
        // here if no failure was reported.
        assertTrue(LocalBffServer.idleUntil(() -> !failed.isEmpty()));

        assertTrue(loaded.isEmpty());
        assertEquals(1, failed.size());
        // The failure carries no response object, since nothing answered.
        assertNull(failed.get(0));
    }
}
