/*
 * Runs ZeusFacade.runFromString against a set-up FragmentActivity with JSON action lists and
 * checks what appears on screen. A dialog action shows as a PopupDialog once the main looper
 * idles, and clicking one of its buttons runs the actions nested under that button. The result is
 * true for a known type with intercept set, and false for an unknown type, malformed JSON or a
 * null activity. Toast text is read back from the toast's toast_text view.
 */
package com.didiglobal.driver.sdk.zeus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didiglobal.driver.au.R;
import com.didiglobal.ui.popup.PopupDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Zeus actions described as JSON, run on the screen on top as a push or a hooked call runs them. */
@RunWith(RobolectricTestRunner.class)
public class ZeusFacadeTest {

    private final Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * Reads the text from the toast_text child of the latest toast's custom view, so it fails if
     * no toast has been shown.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void dialogShowsThroughThePopupQueueAndItsButtonRunsItsActions() {
        String json = "[{\"id\":\"z1\",\"type\":\"dialog\",\"intercept\":true,\"data\":{\"title\":\"Notice\","
                + "\"buttons\":[{\"text\":\"Got it\",\"action\":[{\"id\":\"z2\",\"type\":\"toast\",\"data\":{\"content\":\"Saved\"}}]}]}}]";

        assertTrue(ZeusFacade.runFromString(activity, "push", "7997", json));
        // Idling the main looper lets any posted show run before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PopupDialog);
        assertTrue(dialog.isShowing());

        ArrayList<View> buttons = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(buttons, "Got it", View.FIND_VIEWS_WITH_TEXT);
        // Clicking Got it runs the button's nested action z2, a toast whose content Saved is
        // checked next.
        buttons.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved", toastText());
    }

    @Test
    public void onlyKnownActionsIntercept() {
        // An unknown type runs nothing and cannot intercept; a known one later in the list still runs.
        String json = "[{\"id\":\"a\",\"type\":\"banner\",\"intercept\":true,\"data\":{}},"
                + "{\"id\":\"b\",\"type\":\"toast\",\"intercept\":false,\"data\":{\"content\":\"Hi\"}}]";
        // The banner entry asks to intercept but has an unknown type, and the toast entry has
        // intercept false, so the result is false even though the toast still shows.
        assertFalse(ZeusFacade.runFromString(activity, "push", "7997", json));
        assertEquals("Hi", toastText());

        // Malformed JSON and a null activity each give false rather than throwing.
        assertFalse(ZeusFacade.runFromString(activity, "push", "7997", "{not json"));
        assertFalse(ZeusFacade.runFromString(null, "push", "7997", "[]"));
    }
}
