/*
 * Follows the dashboard editor from its route to its save button. The route is started from a
 * plain host activity, and the editor is built from the intent Robolectric recorded. A parsed
 * config is then pushed into the editor's view model, and the list and selected ids that the view
 * model exposes are read. The view model comes from a ViewModelProvider owned by the editor, so
 * the test and the editor share one instance.
 */
package com.didiglobal.driver.home.component.incomecard.subcompoent.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.didi.drouter.api.DRouter;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.home.component.incomecard.model.DashBoardConfigResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The income card's dashboard editor, opened by the card's edit button through its route. */
@RunWith(RobolectricTestRunner.class)
public class EditDashBoardActivityTest {

    /**
     * A limit (max) of 2 and three menus with statuses 2, 1 and 0; ids 1 and 2 make up the
     * starting selection.
     */
    private static final String CONFIG = "{\"errno\":0,\"data\":{\"title\":\"Dashboard\",\"max\":2,\"menus\":["
            + "{\"menu_id\":1,\"menu_title\":\"Trips\",\"menu_status\":2},"
            + "{\"menu_id\":2,\"menu_title\":\"Hours\",\"menu_status\":1},"
            + "{\"menu_id\":3,\"menu_title\":\"Rating\",\"menu_status\":0}]}}";

    @Test
    public void editRouteOpensTheEditorWhichListsTheMenusAndTogglesOnlyUnlockedOnes() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // DRouter resolves the route and starts an activity from the host; Robolectric records the
        // intent instead of launching it, so the next line can read it.
        DRouter.build("unidriver://dashboard/edit").start(home);
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(EditDashBoardActivity.class.getName(), intent.getComponent().getClassName());

        // Building the editor from the recorded intent keeps any extras the route put on it.
        EditDashBoardActivity editor = Robolectric.buildActivity(EditDashBoardActivity.class, intent).setup().get();
        DashBoardListViewModel viewModel = new ViewModelProvider(editor).get(DashBoardListViewModel.class);
        // The config is pushed straight into the view model's LiveData, so the list fills without
        // a server answer.
        viewModel.getConfigLiveData().setValue(new Gson().fromJson(CONFIG, DashBoardConfigResponse.class));
        // Runs the main looper's pending tasks so the LiveData's observers have rebuilt the list
        // before it is read.
        ShadowLooper.idleMainLooper();

        ListView list = editor.findViewById(R.id.dash_board_list);
        assertEquals(3, list.getAdapter().getCount());
        // Before any click two ids are selected, as many as max allows.
        assertEquals(2, viewModel.getExpandedIds().size());

        // the locked row (status 2) stays selected; the free row joins the selection
        list.getAdapter().getView(0, null, list).performClick();
        list.getAdapter().getView(2, null, list).performClick();
        assertTrue(viewModel.getExpandedIds().contains(1));
        assertTrue(viewModel.getExpandedIds().contains(3));
        // Three ids are now selected against a max of 2, which sets up the refused save below.
        assertEquals(3, viewModel.getExpandedIds().size());

        // three chosen where two are allowed: nothing is saved and the editor stays open
        editor.findViewById(R.id.save_button).performClick();
        // isFinishing stays false, so the over-limit save did not close the editor.
        assertFalse(editor.isFinishing());
    }
}
