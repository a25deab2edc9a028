/*
 * Shows a BottomPopupWindow over a freshly built activity and checks its action sheet through view
 * ids. The main looper's clock is moved forward so delayed work runs without real waiting. One
 * test covers title and content placement and closing by the mask. Another shows that a setter
 * called while the sheet is up changes nothing on screen until refresh. The last runs an
 * auto-close timer past its length. JUnit builds a new activity for each test.
 */
package com.didiglobal.ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.ui.widget.GlobalActionSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BottomPopupWindowTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void idle(long millis) {
        // idleFor moves the looper's clock ahead and runs every task that is due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void slidesTheSheetInWithItsContentAndTheMaskClosesIt() {
        BottomPopupWindow popup = new BottomPopupWindow(activity);
        TextView content = new TextView(activity);
        popup.setTitle("Trip details");
        popup.setContentView(content);
        popup.show();
        idle(400);

        GlobalActionSheet sheet = popup.findViewById(R.id.main_view);
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, sheet.getVisibility());
        assertEquals("Trip details", sheet.getTitleText().getText().toString());
        // The given view is placed directly inside the sheet's content container.
        assertSame(sheet.getContent(), content.getParent());

        popup.findViewById(R.id.mask).performClick();
        idle(400);
        assertFalse(popup.isShowing());
    }

    @Test
    public void changesMadeWhileShowingWaitForRefresh() {
        BottomPopupWindow popup = new BottomPopupWindow(activity);
        // The TRANS cut-in type is set before showing; the refresh below is then given 1000 ms,
        // longer than the 400 ms used elsewhere.
        popup.setCutInType(CutInType.TRANS);
        popup.show();
        idle(400);
        GlobalActionSheet sheet = popup.findViewById(R.id.main_view);

        popup.setSubTitle(true, "Pick-up moved", false);
        // This is checked right after the setter with no idling, so the subtitle stays hidden
        // while the sheet is showing.
        assertEquals(View.GONE, sheet.getSubTitleText().getVisibility());

        // refresh with null applies the pending subtitle, which then shows with its text.
        popup.refresh(null);
        idle(1000);
        assertEquals(View.VISIBLE, sheet.getSubTitleText().getVisibility());
        assertEquals("Pick-up moved", sheet.getSubTitleText().getText().toString());
    }

    @Test
    public void autoCloseShowsTheCountdownThenRunsTheCallbackAndCloses() {
        BottomPopupWindow popup = new BottomPopupWindow(activity);
        int[] closed = {0};
        // The callback is a Kotlin lambda and so must return Unit; keeping the counter in an array
        // lets the lambda change it.
        popup.setAutoClose(true, 3000L, () -> { closed[0]++; return kotlin.Unit.INSTANCE; }, false);
        popup.show();
        GlobalActionSheet sheet = popup.findViewById(R.id.main_view);
        // No idling happens first, so the countdown shows as soon as show returns.
        assertEquals(View.VISIBLE, sheet.getCountdownView().getVisibility());

        // 3500 ms passes the 3000 ms timer: the callback has run exactly once, the popup is closed
        // and the countdown view is hidden.
        idle(3500);
        assertEquals(1, closed[0]);
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, sheet.getCountdownView().getVisibility());
    }
}
