package global.didi.pay.threeds.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GCUI3DSLoadingViewTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final FragmentManager manager = activity.getSupportFragmentManager();

    @Test
    public void showsTheRunningAnimationOnceHoweverOftenItIsShown() {
        GCUI3DSLoadingView loading = GCUI3DSLoadingView.Companion.newInstance();
        loading.show(manager);
        loading.show(manager, "again");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(loading.getDialog().isShowing());
        assertNull(manager.findFragmentByTag("again"));
        ImageView image = loading.requireView().findViewById(R.id.cashier_3ds_loading_view_iv_loading);
        assertTrue(((AnimationDrawable) image.getDrawable()).isRunning());

        loading.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        loading.show(manager, "after_dismiss");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(loading, manager.findFragmentByTag("after_dismiss"));
    }

    @Test
    public void aTimedShowDismissesItselfAfterTheDelay() {
        GCUI3DSLoadingView loading = GCUI3DSLoadingView.Companion.newInstance();
        loading.showDuration(1000, manager, "timed");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(loading.isAdded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(loading.isAdded());
    }
}
