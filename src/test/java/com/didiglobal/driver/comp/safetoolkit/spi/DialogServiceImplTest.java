/*
 * Checks that each recording state change becomes a sticky FlagHolder on the default EventBus. Its
 * selected field carries the state, so views that register later still receive it.
 */
package com.didiglobal.driver.comp.safetoolkit.spi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.safetoolkit.api.SfDialogService;
import com.didiglobal.driver.comp.safetoolkit.holder.FlagHolder;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The toolkit's dialog service: the recording state reaches the serving views as a sticky flag. */
@RunWith(RobolectricTestRunner.class)
public class DialogServiceImplTest {

    @Test
    public void theRecordingStateIsPostedStickyForLaterViews() {
        SfDialogService service = new DialogServiceImpl();

        service.onRecordStateChanged(true);
        assertTrue(EventBus.getDefault().getStickyEvent(FlagHolder.class).selected);

        service.onRecordStateChanged(false);
        // removeStickyEvent returns the last sticky flag and also clears it, so no flag is left
        // for other tests.
        assertFalse(EventBus.getDefault().removeStickyEvent(FlagHolder.class).selected);
    }
}
