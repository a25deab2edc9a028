/*
 * Checks that the menu route shows the detail dialog using data already published to the
 * repository. The test publishes one detail with a single verify row and starts the route from an
 * activity. It then takes the latest dialog Robolectric tracked and inspects its info list and
 * passenger card.
 */
package com.didiglobal.driver.comp.safetoolkit.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.drouter.api.DRouter;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.comp.safetoolkit.SFDetailDialog;
import com.didiglobal.driver.comp.safetoolkit.SafeToolkitRepository;
import com.didiglobal.driver.comp.safetoolkit.model.SFDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The safety toolkit's detail dialog, as the bubble's menu route opens it. */
@RunWith(RobolectricTestRunner.class)
public class SFDetailDialogHandlerTest {

    @Test
    public void theMenuRouteShowsTheDetailWithItsVerifyRowsUnderAHeader() {
        SFDetailBean detail = new SFDetailBean();
        detail.dataVersion = "v1";
        detail.paxVerifyCard = new SFDetailBean.PaxVerifyCard();
        detail.paxVerifyCard.verifyInfos = new ArrayList<>();
        SFDetailBean.VerifyInfoItem item = new SFDetailBean.VerifyInfoItem();
        item.name = "Phone verified";
        detail.paxVerifyCard.verifyInfos.add(item);
        // The detail is published before the route runs, so it is already in the repository when
        // the route opens the dialog.
        SafeToolkitRepository.publish(detail);
        AppCompatActivity top = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        DRouter.build("unidriver://safeToolKit/menuPage").start(top);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SFDetailDialog);
        assertTrue(dialog.isShowing());
        RecyclerView infoList = dialog.findViewById(R.id.info_list);
        // One verify row gives two items: the row itself plus the header the test name speaks of.
        assertEquals(2, infoList.getAdapter().getItemCount());
        // The passenger card shows because the detail carries a verify card with one row.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.passenger_card).getVisibility());
        dialog.dismiss();
    }
}
