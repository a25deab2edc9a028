package com.didichuxing.diface.appeal.mexico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The appeal's leave confirmation, shown over an appeal screen that hears the answer. */
@RunWith(RobolectricTestRunner.class)
public class BackConfirmDFragmentTest {

    public static class AppealScreen extends FragmentActivity implements BackConfirmCallback {
        final List<String> answers = new ArrayList<>();

        @Override
        public void onConfirm() {
            answers.add("confirm");
        }

        @Override
        public void onCancel() {
            answers.add("cancel");
        }
    }

    @Test
    public void theScreenHearsTheAnswerAndTheDialogCloses() {
        AppealScreen screen = Robolectric.buildActivity(AppealScreen.class).setup().get();
        new BackConfirmDFragment().show(screen.getSupportFragmentManager(), "back_confirm");
        shadowOf(Looper.getMainLooper()).idle();
        BackConfirmDFragment fragment = (BackConfirmDFragment) screen.getSupportFragmentManager().findFragmentByTag("back_confirm");
        Dialog dialog = fragment.getDialog();

        dialog.findViewById(R.id.cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(java.util.Collections.singletonList("cancel"), screen.answers);
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("back_confirm"));
    }
}
