/*
 * Checks the bottom sheet list adapter and its demand chart. Rows are built with createViewHolder
 * and bound by hand, without a RecyclerView. clear() leaves one error row whose retry click posts
 * a BottomSheetRefreshAction, caught by the test's own subscriber. setData turns a func list into
 * rows, with the title and income goal bound into one IncomeCombineView. onTimesBuyoutChanged adds
 * a buyout row for split time data and removes it on null. The chart has zero height until setData
 * gives it points.
 */
package com.didiglobal.driver.component.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.base.holder.BottomSheetRefreshAction;
import com.didiglobal.driver.component.bottomsheet.entity.BottomSheetResponse;
import com.didiglobal.driver.component.bottomsheet.entity.CurvePoint;
import com.didiglobal.driver.component.bottomsheet.entity.TimesBuyoutResponse;
import com.didiglobal.driver.component.bottomsheet.subcomponent.IncomeCombineView;
import com.didiglobal.driver.component.bottomsheet.subcomponent.TravelAssistantView;
import com.didiglobal.driver.component.bottomsheet.widget.DemandCurveHistogramView;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * The home bottom sheet's list: an emptied sheet shows one error row whose retry asks the sheet
 * to load again; the income goal, peak tips and section title items are rows of one combined view; the
 * hourly buyout card comes and goes with the buyout push; the demand chart grows when its points come.
 */
@RunWith(RobolectricTestRunner.class)
public class SubComponentAdapterTest {

    /**
     * Set by onRefresh when the retry posts its action; it stays null if nothing is posted.
     */
    private BottomSheetRefreshAction refresh;

    /**
     * Runs only while the test object is registered, which is just around the retry click.
     */
    @Subscribe
    public void onRefresh(BottomSheetRefreshAction action) {
        refresh = action;
    }

    /**
     * Parses a func list straight into the data type setData takes, without the response wrapper.
     */
    private static BottomSheetResponse.BottomSheetData sheet(String json) {
        return new Gson().fromJson(json, BottomSheetResponse.BottomSheetData.class);
    }

    @Test
    public void anEmptiedSheetShowsARetryRowThatReloadsTheSheet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SubComponentAdapter adapter = new SubComponentAdapter(activity);
        adapter.clear();
        // clear() leaves exactly one row, the error row, rather than an empty list.
        assertEquals(1, adapter.getItemCount());

        FrameLayout parent = new FrameLayout(activity);
        // Row 0's view type is passed, so the holder built is the error row's.
        SubComponentViewHolder holder = (SubComponentViewHolder) adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        // Registered only around the click and unregistered in finally, because the default
        // EventBus is shared by all tests.
        EventBus.getDefault().register(this);
        try {
            holder.itemView.findViewById(R.id.tv_empty_view_retry).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The subscriber uses the default posting mode, so delivery is synchronous and the field
        // is already set after the click.
        assertNotNull(refresh);
    }

    @Test
    public void theErrorRowShowsItsContentAndNoSpinnerOnceOnScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SubComponentAdapter adapter = new SubComponentAdapter(activity);
        adapter.clear();
        FrameLayout parent = new FrameLayout(activity);
        // Making the parent the content view and adding the row attaches the row to the activity's
        // window, the state this test checks.
        activity.setContentView(parent);
        SubComponentViewHolder holder = (SubComponentViewHolder) adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        parent.addView(holder.itemView);

        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.view_empty_view_content).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.view_empty_view_progress).getVisibility());
    }

    @Test
    public void theGoalTipsAndTitleItemsShareOneCombinedRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SubComponentAdapter adapter = new SubComponentAdapter(activity);
        // Two items in order: a section title, then an income goal with income 50 of goal 200.
        adapter.setData(sheet("{\"func_list\":["
                + "{\"name\":\"section_title\",\"content\":{\"title\":\"Today\"}},"
                + "{\"name\":\"income_goal\",\"content\":{\"title\":\"Goal\",\"income_goal\":{\"has_setted\":true,\"income\":50,\"goal\":200}}}]}"));
        FrameLayout parent = new FrameLayout(activity);
        SubComponentViewHolder first = adapter.createItemViewHolder(parent, adapter.getItemViewType(0));
        // Called before binding so the reset at the end reports only the state this bind leaves,
        // expected to be STATE_PROGRESS.
        TravelAssistantView.reset();
        adapter.onBindViewHolder(first, 0);

        assertTrue(first.itemView instanceof IncomeCombineView);
        // Two children: the title and the goal, both bound inside the one combined view.
        assertEquals(2, ((IncomeCombineView) first.itemView).getChildCount());
        assertEquals(TravelAssistantView.STATE_PROGRESS, TravelAssistantView.reset());
    }

    @Test
    public void theBuyoutCardFollowsTheBuyoutPush() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SubComponentAdapter adapter = new SubComponentAdapter(activity);
        // One demand curve row to start, so each count below is that row plus any buyout card.
        adapter.setData(sheet("{\"func_list\":[{\"name\":\"demand_curve\"}]}"));
        Gson gson = new Gson();

        // Split time data with a pay_buy_hour item adds the buyout card, taking the count from 1
        // to 2.
        adapter.onTimesBuyoutChanged(gson.fromJson("{\"is_split_time\":true,\"item\":{\"name\":\"pay_buy_hour\"}}",
                TimesBuyoutResponse.TimesBuyoutData.class));
        assertEquals(2, adapter.getItemCount());

        // Null removes the card again, back to the single demand curve row.
        adapter.onTimesBuyoutChanged(null);
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void theDemandChartTakesItsHeightWhenItsPointsArrive() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DemandCurveHistogramView chart = new DemandCurveHistogramView(activity);
        FrameLayout parent = new FrameLayout(activity);
        // WRAP_CONTENT leaves the height to the chart's own measuring, which gives 0 while it has
        // no points.
        parent.addView(chart, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(parent);
        // Idling the main looper runs the pending layout pass before the height is read.
        ShadowLooper.idleMainLooper();
        assertEquals(0, chart.getHeight());

        ArrayList<CurvePoint> points = new ArrayList<>();
        points.add(new CurvePoint(0.4f, "8", true, "#FF7226"));
        points.add(new CurvePoint(0.9f, "9", true, "#FF7226"));
        // Two points with values 0.4 and 0.9 and labels 8 and 9. After another layout pass the
        // height must be above 0.
        chart.setData(points, 1);
        ShadowLooper.idleMainLooper();

        assertTrue(chart.getHeight() > 0);
    }
}
