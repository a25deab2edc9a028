/*
 * Builds ForbidDialog from an OnlineDriverStatusInfo made by info(start) and checks its views. The
 * title and start time are copied to their text views, and the button closes the dialog. Text in
 * braces in the content is shown without the braces and coloured, and an empty start time hides
 * the time row.
 */
package com.didiglobal.driver.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.online.NSetOnlineStatusResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ban dialog that the home screen shows for a locked driver. */
@RunWith(RobolectricTestRunner.class)
public class ForbidDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Fills every field the dialog reads, leaving only the start time to vary so a test can pass a
     * value or an empty string.
     */
    private NSetOnlineStatusResponse.OnlineDriverStatusInfo info(String start) {
        NSetOnlineStatusResponse.OnlineDriverStatusInfo info =
                new NSetOnlineStatusResponse().new OnlineDriverStatusInfo();
        info.titleBar = "Account locked";
        info.context = "Locked for {3 days}";
        info.startLockTime = start;
        info.to = "to";
        info.endLockTime = "2024-05-04";
        return info;
    }

    @Test
    public void showsTheLockAndClosesOnItsButton() {
        ForbidDialog dialog = new ForbidDialog(activity, info("2024-05-01"));
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("Account locked", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("2024-05-01", ((TextView) dialog.findViewById(R.id.start_lock_time)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.time_layout).getVisibility());

        dialog.findViewById(R.id.button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bracedContentIsColouredAndNoStartTimeHidesTheTimeRow() {
        // The dialog is never shown here, because its views are already filled once it is
        // constructed.
        ForbidDialog dialog = new ForbidDialog(activity, info(""));
        CharSequence content = ((TextView) dialog.findViewById(R.id.content)).getText();
        // Locked for {3 days} becomes Locked for 3 days: the braces are dropped and the text they
        // held is spanned.
        assertEquals("Locked for 3 days", content.toString());
        Spanned spanned = (Spanned) content;
        ForegroundColorSpan[] spans = spanned.getSpans(0, content.length(), ForegroundColorSpan.class);
        // There is one span, and it covers exactly the text that was in braces.
        assertEquals(1, spans.length);
        assertEquals("3 days", content.subSequence(spanned.getSpanStart(spans[0]), spanned.getSpanEnd(spans[0])).toString());
        // The span colour is forced to full alpha before comparing, so a colour stored without an
        // opaque alpha still matches.
        assertEquals(Color.parseColor("#FF525D"), spans[0].getForegroundColor() | 0xFF000000);
        // An empty start time sets the row to GONE, so it takes no space.
        assertEquals(View.GONE, dialog.findViewById(R.id.time_layout).getVisibility());
    }
}
