/*
 * Builds LegoDrawerView over a Robolectric activity and finds its PopupWindow through the
 * application's shadow. It clicks views in the popup content to check the layout choice, the
 * safe-click callback and dismissal. The second test clears the static DrawerHolder.drawer at the
 * end, so its drawer is not seen by later tests.
 */
package com.didi.global.globaluikit.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.global.globaluikit.PopupCreator;
import com.didi.global.globaluikit.button.variant.BasicButtonVariant;
import com.didi.global.globaluikit.button.variant.MinorButtonVariant;
import com.didi.global.globaluikit.common.ButtonItem;
import com.didi.global.globaluikit.common.SafeClickListener;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The UI kit's drawer, made from a button variant: its buttons, a safe click that gets the drawer,
 * and what closes it (a tap on the dim area, the back key).
 */
@RunWith(RobolectricTestRunner.class)
public class LegoDrawerViewTest {

    @Test
    public void aMinorVariantShowsOkBesideItsButtonAndTheOkClickGetsTheDrawer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<LegoDrawerView> clicked = new ArrayList<>();
        // handleClick receives the drawer itself, so the listener records it and dismisses it.
        // onAntiShakeClick is left empty.
        ButtonItem ok = new ButtonItem("OK", new SafeClickListener() {
            @Override
            public void handleClick(LegoDrawerView drawer) {
                clicked.add(drawer);
                drawer.dismiss();
            }

            @Override
            public void onAntiShakeClick(View v) {
            }
        });

        // PopupCreator.create shows the drawer at once, as the next assertion checks.
        LegoDrawerView drawer = PopupCreator.create(activity, new MinorButtonVariant("minor", ok, new ButtonItem("Later", null)));
        assertTrue(drawer.isShowing());
        View content = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The minor variant uses the horizontal button row and hides the vertical one. "Later"
        // fills the cancel button.
        assertEquals(View.VISIBLE, content.findViewById(R.id.lego_drawer_btn_horizontal_include).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.lego_drawer_btn_vertical_include).getVisibility());
        assertEquals("Later", ((TextView) content.findViewById(R.id.ggk_drawer_btn_cancel)).getText().toString());

        // Clicking OK reaches handleClick exactly once with this same drawer instance, which the
        // listener then dismisses.
        content.findViewById(R.id.ggk_drawer_btn_ok).performClick();
        assertEquals(1, clicked.size());
        assertSame(drawer, clicked.get(0));
        assertFalse(drawer.isShowing());
    }

    @Test
    public void aTapOnTheDimAreaFollowsCanceledOnTouchOutsideAndBackFollowsCancelable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DrawerConfig config = new BasicButtonVariant("basic", new ButtonItem("OK", null)).convert();
        // Only cancelable is changed; every other field keeps the value convert gave it.
        config.cancelable = false;
        LegoDrawerView drawer = new LegoDrawerView(activity, config);
        drawer.show();
        PopupWindow window = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();

        // The back key dismisses the window itself.
        window.dismiss();
        // After 300 ms of looper time the drawer still reports showing, because cancelable is
        // false.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(drawer.isShowing());

        // A tap on the dim background dismisses the drawer, so the basic variant's converted
        // config allows closing on an outside touch.
        window.getContentView().findViewById(R.id.g_bottom_pop_bg).performClick();
        assertFalse(drawer.isShowing());
        // The static holder is cleared so that later tests start without this drawer.
        DrawerHolder.drawer = null;
    }
}
