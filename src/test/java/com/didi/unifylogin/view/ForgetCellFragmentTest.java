/*
 * Adds ForgetCellFragment to a FragmentActivity's content view and checks that it reports
 * STATE_FORGET_CELL and shows its title string.
 */
package com.didi.unifylogin.view;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.utils.LoginState;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sign-in flow's "lost your number" page, shown in the sign-in host as the flow's state pages are. */
@RunWith(RobolectricTestRunner.class)
public class ForgetCellFragmentTest {

    @Test
    public void showsThePageOfItsState() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ForgetCellFragment page = new ForgetCellFragment();
        // commitNow runs the transaction synchronously, so the page's view exists on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        assertEquals(LoginState.STATE_FORGET_CELL, page.getLoginState());
        assertEquals(host.getString(R.string.login_unify_forget_cell_title),
                ((TextView) page.requireView().findViewById(R.id.tv_title)).getText().toString());
    }
}
