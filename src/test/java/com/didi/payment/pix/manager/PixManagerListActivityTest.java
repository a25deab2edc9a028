/*
 * Opens the Pix key manager through its link and feeds key list replies into the view model's live
 * data. The tests check which sections show, that a key row's copy icon copies its value, and that
 * a key type row starts the sign-up at the key type choice. They also check that a later reply
 * with no keys hides the key list again.
 */
package com.didi.payment.pix.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.drouter.api.DRouter;
import com.didi.payment.kycservice.kyc.SignUpActivity;
import com.didiglobal.driver.au.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Pix key manager, opened by the link that the key manager interceptor sends on to; a key type
 * to register leads to the sign-up's key type choice.
 */
@RunWith(RobolectricTestRunner.class)
public class PixManagerListActivityTest {

    @Test
    public void showsOnlyTheSectionsThatHaveKeysAndCopiesAKey() {
        // The link is started from the application, and the intent the router started is taken
        // back to build the page, so the page gets the same extras the router set.
        Application app = RuntimeEnvironment.getApplication();
        DRouter.build("99pay://one/new_pix_key_manager").start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        PixManagerListActivity page = Robolectric.buildActivity(PixManagerListActivity.class, intent).setup().get();

        // Two keys and an empty register list, so the key list section shows and the register
        // section hides.
        page.getVm().getPixKeyListData().setValue(new Gson().fromJson("{\"keyListSection\":{\"title\":\"My keys\","
                + "\"keyList\":[{\"status\":0,\"type\":1,\"value\":\"a@b.c\",\"name\":\"E-mail\",\"isDefault\":true},"
                + "{\"status\":0,\"type\":2,\"value\":\"+5511999999999\",\"name\":\"Phone\"}]},"
                + "\"keyRegisterSection\":{\"title\":\"Register a key\",\"keyRegisterList\":[]}}", PixManagerEntity.class));

        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_pixList).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_registerKeyList).getVisibility());
        RecyclerView keys = page.findViewById(R.id.rc_pixList);
        assertEquals(2, keys.getAdapter().getItemCount());

        // RecyclerView creates its rows only when laid out, so the explicit measure and the 1080
        // by 1920 layout are what make getChildAt(0) return the first row.
        keys.measure(0, 0);
        keys.layout(0, 0, 1080, 1920);
        keys.getChildAt(0).findViewById(R.id.iv_pixKeyCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("a@b.c", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aKeyTypeToRegisterOpensTheSignUpAtTheKeyTypeChoice() {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.build("99pay://one/new_pix_key_manager").start(app);
        PixManagerListActivity page = Robolectric.buildActivity(PixManagerListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // A reply with only a register section holding one CPF type, so the register list's first
        // row is that type.
        page.getVm().getPixKeyListData().setValue(new Gson().fromJson("{\"keyRegisterSection\":{\"title\":\"Register a key\","
                + "\"keyRegisterList\":[{\"type\":3,\"value\":\"CPF\",\"defaultDetail\":{\"defaultValue\":\"123.456.789-00\"}}]}}",
                PixManagerEntity.class));

        RecyclerView types = page.findViewById(R.id.rc_registerList);
        types.measure(0, 0);
        types.layout(0, 0, 1080, 1920);
        // The sign-up is started from the page itself, so its intent is read from the page's
        // shadow rather than the application's.
        types.getChildAt(0).performClick();
        Intent signUp = shadowOf(page).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals("chooseKeyType", signUp.getStringExtra("scene"));
    }

    @Test
    public void aReloadWithoutKeysHidesTheDeletedKeys() {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.build("99pay://one/new_pix_key_manager").start(app);
        PixManagerListActivity page = Robolectric.buildActivity(PixManagerListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        page.getVm().getPixKeyListData().setValue(new Gson().fromJson("{\"keyListSection\":{\"title\":\"My keys\","
                + "\"keyList\":[{\"status\":0,\"type\":1,\"value\":\"a@b.c\",\"name\":\"E-mail\"}]}}", PixManagerEntity.class));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_pixList).getVisibility());

        // A second reply for the same page with an empty key list. The page has to recompute the
        // section's visibility on each update, not only show the section when keys arrive.
        page.getVm().getPixKeyListData().setValue(new Gson().fromJson("{\"keyListSection\":{\"title\":\"My keys\",\"keyList\":[]}}",
                PixManagerEntity.class));
        assertEquals(View.GONE, page.findViewById(R.id.ll_pixList).getVisibility());
    }
}
