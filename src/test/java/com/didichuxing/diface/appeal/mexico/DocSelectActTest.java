/*
 * Checks the document type list page. The page takes an AppealParameters from the "submit_param"
 * extra and lists its addition types. Next with no row chosen shows a system error toast and
 * starts nothing. After a row is chosen, Next starts MaterialsSubmitAct with that row's bean,
 * stamped with the parameters' token and session id. A null parameters extra makes the page finish
 * during setup with the same toast.
 */
package com.didichuxing.diface.appeal.mexico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.didichuxing.diface.appeal.mexico.model.AppealAdditionTypesBean;
import com.didichuxing.diface.appeal.mexico.model.AppealParameters;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The appeal's document list: the chosen type goes on to the materials page with the appeal's token. */
@RunWith(RobolectricTestRunner.class)
public class DocSelectActTest {

    @Test
    public void nextNeedsAChoiceAndHandsItOnWithTheAppealsTokenAndSession() {
        // The two types sit at list positions 0 (passport) and 1 (licence).
        AppealAdditionTypesBean passport = new AppealAdditionTypesBean();
        passport.setName("Passport");
        AppealAdditionTypesBean licence = new AppealAdditionTypesBean();
        licence.setName("Driving licence");
        AppealParameters parameters = new AppealParameters();
        parameters.setAdditionTypes(Arrays.asList(passport, licence));
        // The token and session id are set only on the parameters; the test expects the page to
        // copy them onto the chosen bean.
        parameters.setToken("t-1");
        parameters.setSessionId("s-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocSelectAct.class)
                .putExtra("submit_param", parameters);
        DocSelectAct page = Robolectric.buildActivity(DocSelectAct.class, intent).setup().get();

        // With nothing chosen, Next starts no activity and shows the
        // df_bi_failed_act_system_error_title toast.
        page.findViewById(R.id.next_btn).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(page.getString(R.string.df_bi_failed_act_system_error_title), ShadowToast.getTextOfLatestToast());

        ListView list = page.findViewById(R.id.lv_content_list);
        // getView(1, null, list) builds the row view for the licence afresh; clicking that view
        // must record the choice through the row's own click listener.
        list.getAdapter().getView(1, null, list).performClick();
        page.findViewById(R.id.next_btn).performClick();

        // The started intent carries the licence bean under "addition_type", with token "t-1" and
        // session id "s-1" copied onto it.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MaterialsSubmitAct.class.getName(), next.getComponent().getClassName());
        AppealAdditionTypesBean chosen = (AppealAdditionTypesBean) next.getSerializableExtra("addition_type");
        assertEquals("Driving licence", chosen.getName());
        assertEquals("t-1", chosen.getToken());
        assertEquals("s-1", chosen.getSessionId());
    }

    @Test
    public void withoutTheAppealsParametersThePageClosesInsteadOfCrashing() {
        // PreDocSelectAct opens this page with the reply's data, which a reply without data leaves null.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocSelectAct.class)
                .putExtra("submit_param", (AppealParameters) null);
        // A null parameters extra makes the page finish during setup instead of building the list.
        DocSelectAct page = Robolectric.buildActivity(DocSelectAct.class, intent).setup().get();

        assertTrue(page.isFinishing());
        assertEquals(page.getString(R.string.df_bi_failed_act_system_error_title), ShadowToast.getTextOfLatestToast());
    }
}
