/*
 * Checks the bottom sheet page built by its factory. Each test attaches the factory to an activity
 * and calls the presenter's onCreate before touching the view. The first test posts online status
 * events on the default EventBus and reads the sheet's expanded state. The second answers the
 * presenter's two BFF request callbacks by hand, twice, and counts adapter rows. The third walks
 * the presenter through start, resume and pause and reads the resumed flag on its companion. Each
 * test ends what it started in a finally block, because the EventBus and the companion flag
 * outlive a single test.
 */
package com.didiglobal.driver.component.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.base.holder.OnlineStatusEvent;
import com.didiglobal.driver.component.bottomsheet.entity.BottomSheetResponse;
import com.didiglobal.driver.component.bottomsheet.entity.TimesBuyoutResponse;
import com.garvidor.didi.tnet.bff.BffRequest;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The home page's bottom sheet page: going online folds the sheet down, going offline opens it
 * half way again; a refresh in split time shows the hourly buyout card once; the page counts as
 * shown from resume to pause.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomSheetComponentFactoryTest {

    @Test
    public void goingOnlineFoldsTheSheetAndGoingOfflineHalfOpensIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BottomSheetComponentFactory page = new BottomSheetComponentFactory();
        page.attach(activity);
        // After onCreate the presenter is subscribed on the default EventBus, which is why the
        // finally block unregisters it.
        page.getPresenter().onCreate(new Bundle());
        try {
            BottomSheetComponentView sheet = page.getView2();

            EventBus.getDefault().post(new OnlineStatusEvent(true));
            // Going online folds the sheet, so isExpanded is false. Going offline opens it half
            // way, which isExpanded reports as true.
            assertFalse(sheet.isExpanded());

            EventBus.getDefault().post(new OnlineStatusEvent(false));
            assertTrue(sheet.isExpanded());
        } finally {
            EventBus.getDefault().unregister(page.getPresenter());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRefreshInSplitTimeShowsTheBuyoutCardOnce() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BottomSheetComponentFactory page = new BottomSheetComponentFactory();
        page.attach(activity);
        page.getPresenter().onCreate(new Bundle());
        try {
            RecyclerView list = page.getView2().findViewById(R.id.main_list);
            Gson gson = new Gson();
            String sheet = "{\"errno\":0,\"data\":{\"func_list\":[{\"name\":\"peak_tips\",\"content\":{}}]}}";
            String buyout = "{\"errno\":0,\"data\":{\"is_split_time\":true,"
                    + "\"item\":{\"name\":\"pay_buy_hour\",\"content\":{}}}}";

            // Two refreshes: each answers with the sheet, then with the buyout status.
            for (int refresh = 0; refresh < 2; refresh++) {
                // The request list is read on each refresh. Index 0 carries the sheet callback and
                // index 1 the buyout callback, and each gets a parsed reply with an empty first
                // argument.
                List<? extends BffRequest> requests = page.getPresenter().getBffRequests();
                requests.get(0).getCallback().onSuccess("", gson.fromJson(sheet, BottomSheetResponse.class));
                requests.get(1).getCallback().onSuccess("", gson.fromJson(buyout, TimesBuyoutResponse.class));
            }

            // Two rows after two refreshes: the peak tips row and one buyout card. The second
            // split time reply adds no second card.
            assertEquals(2, list.getAdapter().getItemCount());
        } finally {
            // The presenter's own teardown ends what onCreate started in this test.
            page.getPresenter().onDestroy2();
        }
    }

    @Test
    public void thePageCountsAsShownFromResumeToPause() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BottomSheetComponentFactory page = new BottomSheetComponentFactory();
        page.attach(activity);
        BottomSheetPresenter2 presenter = page.getPresenter();
        presenter.onCreate(new Bundle());
        try {
            // onStart comes before onResume to keep the lifecycle order. isResumed lives on the
            // companion, so it is one value shared by all presenters.
            presenter.onStart();
            presenter.onResume();
            assertTrue(BottomSheetPresenter2.Companion.isResumed());

            presenter.onPause();
            assertFalse(BottomSheetPresenter2.Companion.isResumed());
        } finally {
            presenter.onDestroy2();
        }
    }
}
