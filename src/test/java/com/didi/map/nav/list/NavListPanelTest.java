/*
 * Shows the navigation app list through NavListPanel.Builder on a Robolectric activity and checks
 * which dialog it uses. With the switch on, the latest dialog is expected to be a
 * MyBottomSheetDialog. Its first row, a BuiltInNavItem, is expected to reach the callback and
 * close the dialog. Without the switch, a SimpleDialog is expected, and its close button is
 * expected to shut it with nothing selected. The callback records each selected item and counts
 * clears in fields of the test.
 */
package com.didi.map.nav.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.map.nav.list.callback.ItemCallback;
import com.didi.map.navitem.BaseNavItem;
import com.didi.map.navitem.BuiltInNavItem;
import com.didi.map.widget.MyBottomSheetDialog;
import com.didi.map.widget.SimpleDialog;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The navigation app list, in the bottom sheet while in-app navigation is on, else in the plain dialog. */
@RunWith(RobolectricTestRunner.class)
public class NavListPanelTest {

    /**
     * These are fields so the callback can write to them, and JUnit makes a new test instance per
     * test, so they start empty each time.
     */
    private final List<BaseNavItem> selected = new ArrayList<>();
    private int cleared;

    private final ItemCallback callback = new ItemCallback() {
        @Override
        public void onItemSelected(BaseNavItem item) {
            selected.add(item);
        }

        @Override
        public void onClear() {
            cleared++;
        }
    };

    /**
     * The RecyclerView sits inside the nav_list container, so the lookup goes through that
     * container first.
     */
    private static RecyclerView listOf(Dialog dialog) {
        ViewGroup navList = dialog.findViewById(R.id.nav_list);
        return navList.findViewById(R.id.list_view);
    }

    @Test
    public void withInAppNavigationTheListShowsInTheBottomSheetAndPicksTheBuiltInApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NavListPanel panel = new NavListPanel.Builder(activity).setSwitchOn(true).setListener(callback).show();
        assertNotNull(panel);
        // Anything the panel posted to the main looper runs before the dialog is looked up.
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MyBottomSheetDialog);
        assertTrue(dialog.isShowing());

        RecyclerView list = listOf(dialog);
        // The list is measured and laid out by hand at 1080 by 1920 so that its rows get view
        // holders, which findViewHolderForAdapterPosition needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertTrue(list.getAdapter().getItemCount() > 0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, selected.size());
        assertTrue(selected.get(0) instanceof BuiltInNavItem);
        // Picking an item is expected to close the sheet as well as report the item once.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutInAppNavigationTheListShowsInThePlainDialogAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without setSwitchOn, the builder is expected to take the plain dialog path.
        NavListPanel panel = new NavListPanel.Builder(activity).setListener(callback).show();
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SimpleDialog);
        assertTrue(panel.isShowing());
        // Closing is expected to hide the dialog and report no selection.
        dialog.findViewById(R.id.close_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(selected.isEmpty());
    }
}
