/*
 * Drives the materials page through back presses. The first back press shows the confirm dialog
 * tagged "back_confirm", and cancelling removes the dialog while the page stays open. A second
 * back press shows the dialog again, and confirming finishes the page. The main looper is idled
 * after each step because the dialog fragment's add and remove are committed asynchronously.
 */
package com.didichuxing.diface.appeal.mexico;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.didichuxing.diface.appeal.mexico.model.AppealAdditionTypesBean;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The appeal's leave confirmation, shown when back is pressed on the materials page. */
@RunWith(RobolectricTestRunner.class)
public class BackConfirmDFragmentTest {

    @Test
    public void backOnTheMaterialsPageAsksFirstAndOnlyLeaveCloses() {
        // One material, "id_front", is enough to build the page; the bean travels as the
        // serializable extra "addition_type".
        AppealAdditionTypesBean bean = new AppealAdditionTypesBean();
        bean.setMaterials(Collections.singletonList("id_front"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialsSubmitAct.class)
                .putExtra("addition_type", bean);
        MaterialsSubmitAct page = Robolectric.buildActivity(MaterialsSubmitAct.class, intent).setup().get();

        // Back does not finish the page; it commits the confirm dialog fragment, which needs a
        // looper idle before it can be found.
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        BackConfirmDFragment fragment = (BackConfirmDFragment) page.getSupportFragmentManager().findFragmentByTag("back_confirm");
        assertNotNull(fragment);
        // Cancel dismisses the dialog and removes its fragment, and the page keeps running.
        fragment.getDialog().findViewById(R.id.cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getSupportFragmentManager().findFragmentByTag("back_confirm"));
        assertFalse(page.isFinishing());

        // A second back press shows a new confirm dialog, so the lookup by tag finds a fresh
        // fragment.
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ((BackConfirmDFragment) page.getSupportFragmentManager().findFragmentByTag("back_confirm"))
                .getDialog().findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirm is the only path that finishes the page.
        assertTrue(page.isFinishing());
    }
}
