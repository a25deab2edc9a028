/*
 * Exercises MultiRouteDialogHelper.showMultiRouteDialog, which returns whether it showed the
 * keep-or-switch dialog for the given navigation package. One callback logs every answer into a
 * shared StringBuilder, so later asserts see the whole sequence of answers. The helper's static
 * multiDialogShown flag is reset before each test. With the first argument true, repeat showing is
 * gated by the order id held in OrderInfoManager's singleton, which the test changes between
 * calls.
 */
package com.didi.map.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.didi.map.common.callback.DialogCallback;
import com.didi.map.sdk.maprouter.OrderInfoManager;
import com.didiglobal.driver.au.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The dialog that asks whether to keep Waze or Google Maps, and when it may show. */
@RunWith(RobolectricTestRunner.class)
public class MultiRouteDialogHelperTest {

    private Activity activity;
    /**
     * Accumulates "confirm;" and "cancel;" across both dialogs in a test, so the second assert
     * also sees the first answer.
     */
    private final StringBuilder answers = new StringBuilder();
    private final DialogCallback callback = new DialogCallback() {
        @Override
        public void onConfirm() {
            answers.append("confirm;");
        }

        @Override
        public void onCancel() {
            answers.append("cancel;");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The flag is static and so carries over between tests in one JVM. Each test therefore
        // starts from false.
        MultiRouteDialogHelper.multiDialogShown = false;
    }

    @Test
    public void wazeGetsTheDialogAndItsTwoAnswersReachTheCallback() {
        assertTrue(MultiRouteDialogHelper.showMultiRouteDialog(false, activity, "com.waze", callback));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SimpleDialog);
        TextView cont = dialog.findViewById(R.id.continueTv);
        assertEquals(activity.getString(R.string.GDriver_route_Still_using_ZCrt), cont.getText().toString());
        // Tapping useInAppTv goes to onConfirm and must also close the dialog.
        dialog.findViewById(R.id.useInAppTv).performClick();
        assertEquals("confirm;", answers.toString());
        assertFalse(dialog.isShowing());

        assertTrue(MultiRouteDialogHelper.showMultiRouteDialog(false, activity, "com.google.android.apps.maps", callback));
        // For the Google Maps package, continueTv goes to onCancel, which makes the log
        // "confirm;cancel;" in total.
        ShadowDialog.getLatestDialog().findViewById(R.id.continueTv).performClick();
        assertEquals("confirm;cancel;", answers.toString());
    }

    @Test
    public void otherAppsGetNoDialogAndTheDialogShowsOncePerOrder() {
        // With the first argument false, a package other than those two gets false and no dialog.
        assertFalse(MultiRouteDialogHelper.showMultiRouteDialog(false, activity, "ru.yandex.yandexnavi", callback));

        OrderInfoManager.getInstance().setOrderId("order-1");
        // With the first argument true, order-1 shows the dialog once. After dismissDialog, a
        // second call for the same order returns false. Switching to order-2 lets it show again.
        assertTrue(MultiRouteDialogHelper.showMultiRouteDialog(true, activity, "com.waze", callback));
        MultiRouteDialogHelper.dismissDialog();
        assertFalse(MultiRouteDialogHelper.showMultiRouteDialog(true, activity, "com.waze", callback));
        OrderInfoManager.getInstance().setOrderId("order-2");
        assertTrue(MultiRouteDialogHelper.showMultiRouteDialog(true, activity, "com.waze", callback));
    }
}
