package global.didi.pay.threeds.ui.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didiglobal.driver.au.R;

import global.didi.pay.threeds.ui.theme.ThemeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VerifyCodeTipDlgTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theBankTipCallsTheBankAndCloses() {
        GCUI3DSVerifyCodeTipDlg tip = new GCUI3DSVerifyCodeTipDlg(ThemeEnum.THEME_GLOBAL_DRIVER);
        tip.setData("Code sent", "Your bank sent a code by SMS", "Call the bank", "08001234");
        int[] dismissed = {0};
        tip.setOnDismissListener(() -> dismissed[0]++);
        tip.show(activity.getSupportFragmentManager());
        idle(0);
        assertEquals("Your bank sent a code by SMS",
                ((TextView) tip.requireView().findViewById(R.id.drawer_content)).getText().toString());

        tip.requireView().findViewById(R.id.drawer_btn).performClick();
        idle(0);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:08001234", dial.getDataString());
        assertEquals(1, dismissed[0]);
        assertFalse(tip.isAdded());
    }

    @Test
    public void theCybersourceTipCountsDownAndClosesByItself() {
        GCUICybsVerifyCodeTipDlg tip = new GCUICybsVerifyCodeTipDlg(ThemeEnum.THEME_99, false);
        tip.setData("Code sent", "Check your messages", "OK");
        int[] dismissed = {0};
        tip.setOnDismissListener(() -> dismissed[0]++);
        tip.show(activity.getSupportFragmentManager());
        idle(1100);
        Button button = tip.requireView().findViewById(R.id.drawer_btn);
        assertTrue(button.getText().toString().startsWith("OK("));
        idle(8000);
        assertFalse(tip.isAdded());
        assertEquals(1, dismissed[0]);
    }
}
