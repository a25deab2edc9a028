package com.didiglobal.driver.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The server's offline intervention: it shows over the main screen; with no main screen running
 * (the main intent comes from the registry's activity helper), the driver still gets its words as a
 * toast.
 */
@RunWith(RobolectricTestRunner.class)
public class EndOffInterveneDialogTest {

    @Test
    public void withoutTheMainScreenTheInterventionIsToldAsAToast() {
        String push = "{\"displayType\":2,\"content\":\"Stay online to get more trips\",\"rightButton\":\"Go on\"}";
        EndOffInterveneDialog.show(push);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
