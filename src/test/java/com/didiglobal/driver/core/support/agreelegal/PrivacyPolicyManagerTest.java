/*
 * Checks that PrivacyPolicyManager's terms dialog, given terms parsed with no button titles, shows
 * agree and disagree buttons with the app's own strings. A RawActivity host is built and resumed
 * before showTermsDialog, and its string resources supply the texts the buttons must carry.
 */
package com.didiglobal.driver.core.support.agreelegal;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.Views;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.online.CheckTerms;
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The changed terms' dialog, as the home screen shows it when the terms check asks for it. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyManagerTest {

    /**
     * An empty public subclass that Robolectric builds in place of RawActivity.
     */
    public static class Host extends RawActivity {
    }

    @Test
    public void termsWithoutButtonTitlesShowTheAgreeAndDisagreeButtons() {
        RawActivity host = Robolectric.buildActivity(Host.class).setup().get();
        // The JSON sets display, title and message but no button titles, which is the case under
        // test.
        CheckTerms terms = GsonProvider.getGson().fromJson(
                "{\"display\":1,\"title\":\"New terms\",\"message\":\"Please read the new terms.\"}", CheckTerms.class);
        PrivacyPolicyManager.getInstance().showTermsDialog(terms);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Searches the whole decor view, so the buttons may sit anywhere in the dialog's layout.
        View window = dialog.getWindow().getDecorView();
        assertNotNull(Views.withText(window, host.getString(R.string.GDriver_toast_Agree_sUdR)));
        assertNotNull(Views.withText(window, host.getString(R.string.GDriver_toast_Disagree_bXtH)));
    }
}
