/*
 * Builds the settings list and trusted-key pages from explicit intents and drives them by setting
 * their view models' live data. The settings reply sets the title bar and the row count. Trust
 * replies append pages of keys until a status reply followed by an empty page clears the list and
 * shows the empty state.
 */
package com.didi.payment.pix.setting;

import static org.junit.Assert.assertEquals;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The Pix limit pages, opened by the server's links (declared in the manifest): the settings list and the trusted keys with their paging. */
@RunWith(RobolectricTestRunner.class)
public class PixLimitPagesTest {

    /**
     * Returns an explicit intent to the page class, so these pages open without going through
     * DRouter.
     */
    private static Intent open(Class<?> page) {
        Application app = RuntimeEnvironment.getApplication();
        return new Intent(app, page);
    }

    @Test
    public void settingsLinkOpensTheListAndShowsTheServerRows() {
        Intent intent = open(PixSettingListActivity.class);
        PixSettingListActivity page = Robolectric.buildActivity(PixSettingListActivity.class, intent).setup().get();

        // The second row has only a title and an id, yet it still counts as a row.
        page.getVm().getMPixSettingLiveData().setValue(new PixSettingListResp(new PixSettingInfos("Limits", "99pay://one/pix_quota_limits_list",
                Arrays.asList(new PixSettingInfo("Pix", null, "Daily limit", "99pay://one/pix_quota_limits_list", "1"),
                        new PixSettingInfo("Trusted", null, null, null, "2")))));

        CommonTitleBar titleBar = page.findViewById(R.id.title_bar);
        assertEquals("Limits", titleBar.getTitle().toString());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.content_view)).getAdapter().getItemCount());
    }

    @Test
    public void trustListPagesUntilTheTotalAndShowsTheEmptyStateWhenNothingIsLeft() {
        Intent intent = open(PixTrustListActivity.class);
        PixTrustListActivity page = Robolectric.buildActivity(PixTrustListActivity.class, intent).setup().get();
        RecyclerView rows = page.findViewById(R.id.rv_content);

        page.getVm().getMPixTrustResp().setValue(new PixTrustResp(new PixTrustData("Trusted", "Keys", "Your keys", 3,
                Arrays.asList(new PixTrustInfo("a@b.c", 1), new PixTrustInfo("123", 2)))));
        // Two replies, of two keys and then one, both with a total of 3. The adapter appends each
        // page, so it ends with three rows rather than the last reply's one.
        page.getVm().getMPixTrustResp().setValue(new PixTrustResp(new PixTrustData("Trusted", "Keys", "Your keys", 3,
                Collections.singletonList(new PixTrustInfo("456", 1)))));
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.tv_error).getVisibility());

        // The status reply is set before the empty page, and afterwards the test expects no rows
        // at all, not the three kept from before.
        page.getVm().getMPixStatusResp().setValue(new com.didi.payment.commonsdk.net.WBaseResp());
        page.getVm().getMPixTrustResp().setValue(new PixTrustResp(new PixTrustData("Trusted", "Keys", "Your keys", 0, null)));
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_error).getVisibility());
        // With no keys left, the reply's third text still fills the key title.
        assertEquals("Your keys", ((TextView) page.findViewById(R.id.tv_key_title)).getText().toString());
    }
}
