/*
 * Shows ChoiceDialog and IndexInfoDialog on a plain activity, with a LocalBffServer that is opened
 * before each test and closed after it to receive the requests the dialogs send. Confirming the
 * choice dialog closes it and sends a dCommonCommit request. The index info dialog does not show
 * with no options. With options, it puts the type 1 option on confirm and the other option on
 * cancel. It counts each popup that showed in HomePreferences, under a key ending in the driver
 * id.
 */
package com.didiglobal.driver.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.nmodel.bffdata.DIndexInfoData;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.driver.preference.HomePreferences;
import com.android.didi.bfflib.LocalBffServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The home screen's bottom dialogs: the birthday choice and the index info popup. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceAndIndexInfoDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Opened in setUp and closed in tearDown, so no queued request carries over from one test to
     * the next.
     */
    private LocalBffServer server;

    @Before
    public void setUp() throws Exception {
        // Here the server is only read for the requests it receives.
        server = LocalBffServer.answering(null);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void acceptingTheChoiceClosesItAndCommitsTheAnswer() throws Exception {
        ChoiceDialog dialog = new ChoiceDialog(activity);
        dialog.showChoice("Happy birthday", "Take the day off?", "Yes", "No");
        assertTrue(dialog.isShowing());
        assertEquals("Happy birthday", ((TextView) dialog.findViewById(R.id.title)).getText().toString());

        // Confirm closes the dialog and sends a commit. The request's path and body are joined, so
        // a failed assertion prints both.
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertFalse(dialog.isShowing());
        LocalBffServer.Request request = server.nextRequest();
        String sent = request.path + " " + request.body;
        assertTrue(sent, sent.contains("dCommonCommit"));
        assertTrue(sent, sent.contains("1002"));
    }

    @Test
    public void indexInfoConfirmsWithTheTypeOneOptionAndCountsOnlyWhatShows() {
        DIndexInfoData.PopupInfo info = new DIndexInfoData.PopupInfo();
        info.title = "Seat info";
        info.context = new String[] {"Tell us your seats", "It takes a minute"};
        info.options = new ArrayList<>();

        // With an empty options list the dialog stays hidden, and since it never showed it adds
        // nothing to the count.
        IndexInfoDialog empty = new IndexInfoDialog(activity);
        empty.showIndexInfo(info);
        assertFalse(empty.isShowing());

        DIndexInfoData.PopupOption skip = new DIndexInfoData.PopupOption();
        skip.text = "Later";
        skip.type = 0;
        DIndexInfoData.PopupOption fill = new DIndexInfoData.PopupOption();
        fill.text = "Fill in";
        fill.type = 1;
        fill.url = "https://example.test/seats";
        // Skip is added first, yet the type 1 option still takes the confirm button and the type 0
        // option the cancel button.
        info.options.add(skip);
        info.options.add(fill);

        IndexInfoDialog dialog = new IndexInfoDialog(activity);
        dialog.showIndexInfo(info);
        assertTrue(dialog.isShowing());
        assertEquals("Fill in", ((TextView) dialog.findViewById(R.id.confirm_btn)).getText().toString());
        assertEquals("Later", ((TextView) dialog.findViewById(R.id.cancel_btn)).getText().toString());

        dialog.findViewById(R.id.confirm_btn).performClick();
        // Work posted by the click is run before the close and the count are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Only the popup that showed is counted, under this driver's key.
        String key = "index_info_popup_count" + DriverPreferences.getEditor().getDriverId();
        // The count is 1 and not 2, because the empty dialog that never showed was not counted.
        assertEquals(1, HomePreferences.getPreferences().getInt2(key, 0));
    }
}
