/*
 * Opens the Pix home by an explicit intent, then feeds replies straight into its view model's live
 * data. A normal reply fills the transfer, key and receive sections and lets the shown key be
 * copied. A reply with this other errno starts the page named by its link and leaves the sections
 * empty.
 */
package com.didi.payment.pix.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.pix.home.new_.PixHomeActivity;
import com.didi.payment.pix.home.new_.PixHomeResp;
import com.didi.payment.wallet_ui.WalletUIManager;
import com.didiglobal.driver.au.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Pix home (manifest; no link of the slice opens it, so it is opened by intent as the server's link would). */
@RunWith(RobolectricTestRunner.class)
public class PixHomeActivityTest {

    /**
     * WalletUIManager is set up before the page is built. The main looper is drained afterwards so
     * that work the page posts during setup has run before a test pushes its reply.
     */
    private static PixHomeActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        WalletUIManager.init(app);
        PixHomeActivity page = Robolectric.buildActivity(PixHomeActivity.class, new Intent(app, PixHomeActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void showsTheSectionsOfTheReplyAndCopiesTheKey() {
        PixHomeActivity page = open();
        // Gson parses the reply into PixHomeResp, so its keys must match that class's fields. The
        // page renders from the live data update, with no network call.
        page.getVm().getPixHomeLiveData().setValue(new Gson().fromJson("{\"errno\":0,\"data\":{"
                + "\"cashOutSections\":{\"title\":\"Transfer\",\"sectionInfos\":[{\"title\":\"With a key\"},{\"title\":\"QR code\"}],"
                + "\"discountInfos\":[{\"content\":\"5% back\",\"activityId\":\"a1\"}]},"
                + "\"keyManagerSections\":{\"title\":\"My keys\",\"pixDisplayKeyInfo\":{\"name\":\"Phone\",\"showValue\":\"+55 11 ****-1234\",\"value\":\"+5511999991234\"}},"
                + "\"cashInSections\":{\"title\":\"Receive\",\"sectionInfos\":[{\"title\":\"Charge\"}]}}}", PixHomeResp.class));

        assertEquals("Transfer", ((TextView) page.findViewById(R.id.tv_transferTitle)).getText().toString());
        // Item counts follow the reply's lists: the two cash-out section infos give two rows, and
        // the one cash-in info gives one.
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rc_transfer)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.rc_receive)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.cl_flow).getVisibility());
        // The reply carries a single discount info, and with it the flow view shows while the
        // second tag stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.tv_transferTag2).getVisibility());
        assertEquals("+55 11 ****-1234", ((TextView) page.findViewById(R.id.tv_pixKeyPhone)).getText().toString());

        // The copy icon puts the key's full value on the clipboard, not the masked showValue shown
        // above.
        page.findViewById(R.id.iv_pixKeyCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("+5511999991234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void anAccountThatMustGoElsewhereIsSentOnWithoutRendering() {
        PixHomeActivity page = open();
        page.getVm().getPixHomeLiveData().setValue(new Gson().fromJson("{\"errno\":172034,\"data\":{\"linkUrl\":\"99pay://one/new_pix_key_manager\","
                + "\"cashOutSections\":{\"title\":\"Transfer\"}}}", PixHomeResp.class));

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("com.didi.payment.pix.manager.PixManagerListActivity", next.getComponent().getClassName());
        // This reply also holds a cash-out title, so the empty title shows that the page skipped
        // rendering once it was sent on.
        assertEquals("", ((TextView) page.findViewById(R.id.tv_transferTitle)).getText().toString());
    }
}
