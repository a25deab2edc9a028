/*
 * Checks the set-PIN path of CardPwdManager. launch must start CardPwdManagerActivity, and that
 * activity, built from the started intent, first asks for a new PIN. After four digits it asks for
 * confirmation. A different second entry shows the mismatch text and leaves two back-stack
 * entries.
 */
package com.didiglobal.pay.paysecure.prepaidcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardPwdManagerActivityTest {

    @Test
    public void aNewPinIsAskedTwiceAndADifferentSecondEntryIsRefused() {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The operation "set_password" selects the set-PIN flow. The result callback does nothing,
        // since only the started intent and the screens are checked.
        CardPwdManager.INSTANCE.launch(caller, "c1", "s1", "set_password", op -> { });
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(CardPwdManagerActivity.class.getName(), started.getComponent().getClassName());

        // Built from the captured intent, so whatever extras launch put in reach the activity.
        CardPwdManagerActivity host = Robolectric.buildActivity(CardPwdManagerActivity.class, started).setup().get();
        // The main looper is drained so the fragment placed in fl_root is attached before its
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(host.getString(R.string.card_pwd_set_title), this.<TextView>find(host, R.id.tv_title).getText().toString());

        this.<CommonPwdEditView>find(host, R.id.pwd_view).setText("1234");
        shadowOf(Looper.getMainLooper()).idle();
        // A complete first entry moves the flow to the confirmation page, which shows the confirm
        // title.
        assertEquals(host.getString(R.string.card_pwd_confirm_title), this.<TextView>find(host, R.id.tv_title).getText().toString());

        this.<CommonPwdEditView>find(host, R.id.pwd_view).setText("1243");
        assertEquals(host.getString(R.string.card_pwd_mismatch), this.<TextView>find(host, R.id.tv_desc).getText().toString());
        // The refused confirmation leaves both pages on the back stack rather than popping back to
        // the first.
        assertEquals(2, host.getSupportFragmentManager().getBackStackEntryCount());
    }

    /**
     * Looks the id up inside whichever fragment currently fills fl_root, so after a page is pushed
     * it reads the new page's views. requireView throws if that fragment has no view.
     */
    private <V extends android.view.View> V find(CardPwdManagerActivity host, int id) {
        return host.getSupportFragmentManager().findFragmentById(R.id.fl_root).requireView().findViewById(id);
    }
}
