/*
 * Wires a BottomSheetComponentView and a BottomSheetPresenter by hand on a plain activity. The
 * presenter is tagged on the view, given the view, and then created, after which it receives bus
 * events. The first test posts a BannerParams with two rows, then a ToggleConfig(true) that drops
 * the banner row. The second test posts scene changes and reads the query parameters the presenter
 * builds. tearDown calls onDestroy to end the presenter's life between tests.
 */
package com.didiglobal.driver.home.component.bottomsheet;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.didichuxing.driver.app.AppScene;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.base.holder.FlagInfoWrapper;
import com.didiglobal.driver.home.component.bottomsheet.entity.BottomSheetResponse;
import com.didiglobal.driver.home.component.bottomsheet.model.BannerParams;
import com.didiglobal.driver.home.component.bottomsheet.subcomponent.SubComponentAdapter;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen's bottom sheet: its presenter fed by the bus, its view listing the rows. */
@RunWith(RobolectricTestRunner.class)
public class BottomSheetTest {

    private FragmentActivity activity;
    private BottomSheetComponentView view;
    private BottomSheetPresenter presenter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        view = new BottomSheetComponentView(activity);
        presenter = new BottomSheetPresenter(activity);
        // Both links are set, view to presenter through the tag and presenter to view.
        view.setTag(R.id.component_presenter, presenter);
        presenter.setView(view);
        activity.setContentView(view);
        // onCreate is called only once the two are linked and the view is in the window.
        presenter.onCreate(activity);
    }

    @After
    public void tearDown() {
        presenter.onDestroy(activity);
    }

    @Test
    public void pushedSheetDataShowsItsRowsAndARemovedBannerDropsOne() {
        BottomSheetResponse.BottomSheetData data = new Gson().fromJson(
                "{\"list\":[{\"type\":\"todo\",\"data\":{}},{\"type\":\"banner\",\"data\":{}}]}",
                BottomSheetResponse.BottomSheetData.class);

        // The assertion follows the post at once, so the rows must be built during delivery on
        // this thread.
        EventBus.getDefault().post(new BannerParams(false, false, null, data, null));
        assertEquals(2, view.getComponentAdapter().getItemCount());
        // The banner, second in the list, maps to the ad banner view type.
        assertEquals(SubComponentAdapter.ViewTypeMapper.VIEW_TYPE_AD_BANNER, view.getComponentAdapter().getItemViewType(1));

        EventBus.getDefault().post(new com.didiglobal.driver.home.component.bottomsheet.model.ToggleConfig(true));
        assertEquals(1, view.getComponentAdapter().getItemCount());
        assertEquals(SubComponentAdapter.ViewTypeMapper.VIEW_TYPE_TODO, view.getComponentAdapter().getItemViewType(0));
    }

    @Test
    public void orderFinishIsSentOnceAfterServingReturnsHome() {
        // The order-serving scene followed by the home scene marks an order as finished.
        EventBus.getDefault().post(new FlagInfoWrapper(new AppScene.OrderServingScene()));
        EventBus.getDefault().post(new FlagInfoWrapper(new AppScene.HomeScene()));

        // The finish flag is consumed by the first query: it reads 1 once and 0 on the next query.
        assertEquals(1, presenter.queryData(false).getParams().get("is_order_finish"));
        assertEquals(0, presenter.queryData(false).getParams().get("is_order_finish"));
        // bottom_sheet_state reads 0 in this setup.
        assertEquals(0, presenter.queryData(false).getParams().get("bottom_sheet_state"));
    }
}
