/*
 * Covers four pieces of the rating flow, one test each. The first shows the entrance list through
 * RatingManagerProvider, clicks a rated order's row and builds RatingDetailsActivity from the
 * intent that was started. The second and third drive RatingActivity through showConfig and
 * showRatingInfo, and the fourth counts the circles RatingProgressView draws. config builds a
 * RatingConfigInfo with one good tag per given score, which gives the tag test something to click.
 */
package com.didi.gsui.orderflow.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.gsui.orderflow.rating.Entrance.entity.MultiRatingData;
import com.didi.gsui.orderflow.rating.Entrance.entity.OrderInfo;
import com.didi.gsui.orderflow.rating.entity.RatingConfigInfo;
import com.didi.gsui.orderflow.rating.entity.RatingInfo;
import com.didi.gsui.orderflow.rating.entity.ScoreDetailInfo;
import com.didi.gsui.orderflow.rating.entity.TagInfo;
import com.didi.gsui.orderflow.rating.view.RatingActivity;
import com.didi.gsui.orderflow.rating.view.RatingDetailsActivity;
import com.didi.gsui.orderflow.rating.widget.RatingProgressView;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The rating entrance's order list, the rating details page it opens and the rating page's rules. */
@RunWith(RobolectricTestRunner.class)
public class RatingScreensTest {

    @Test
    public void aRatedOrderOfTheEntranceOpensItsDetails() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The list is shown inside a container with a generated id, since show places its content
        // by container id.
        FrameLayout container = new FrameLayout(host);
        container.setId(View.generateViewId());
        host.setContentView(container);
        OrderInfo order = new OrderInfo();
        order.orderId = "o1";
        order.phone = "1234";
        // The order is marked as commented, with a score of 4, which is the rated case this test
        // follows into the details page.
        order.isCommented = true;
        order.score = 4;
        MultiRatingData data = new MultiRatingData();
        data.mOrders = new ArrayList<>(Arrays.asList(order));

        RatingManagerProvider.create().show(host.getSupportFragmentManager(), container.getId(), data);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = host.findViewById(R.id.lv_ragings);
        // Building the row straight from the adapter with no convert view gives a fresh row whose
        // click can be performed without laying out the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1234", ((TextView) row.findViewById(R.id.tv_user_phone)).getText().toString());
        row.findViewById(R.id.rating_passenger_layout).performClick();

        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(RatingDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The details page receives the order as a serialized RatingData under the evaluateData
        // key.
        assertEquals("o1", ((RatingData) opened.getSerializableExtra("evaluateData")).orderId);
        RatingDetailsActivity details = Robolectric.buildActivity(RatingDetailsActivity.class, opened).setup().get();
        // No rating service is configured: the area shows an unrated order, with the default hint.
        shadowOf(Looper.getMainLooper()).idle();
        // Up to 50 rounds of 100 ms each, about 5 s of looper time, wait for the content area to
        // show; Thread.yield lets a background loader post its result between rounds.
        for (int i = 0; i < 50 && details.findViewById(R.id.content_container).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.yield();
        }
        assertEquals(View.VISIBLE, details.findViewById(R.id.content_container).getVisibility());
        assertEquals(details.getString(R.string.one_rating_details_hint),
                ((TextView) details.findViewById(R.id.evaluate_show_hint)).getText().toString());
    }

    @Test
    public void threeStarsOrLessNeedATagBeforeSubmit() {
        RatingData data = new RatingData();
        data.orderId = "o2";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RatingActivity.class)
                .putExtra("evaluateData", data).putExtra("evaluateScore", 3);
        RatingActivity activity = Robolectric.buildActivity(RatingActivity.class, intent).setup().get();
        TextView submit = activity.findViewById(R.id.submit);

        // Scores 3 and 5 each get one tag; with the page opened at score 3, submit starts disabled
        // and shows the must-select-tag text.
        activity.showConfig(config(3, 5));
        assertFalse(submit.isEnabled());
        assertEquals(activity.getString(R.string.one_rating_must_select_tag), submit.getText().toString());

        ListView tags = activity.findViewById(R.id.main_list);
        // Rows of view type 0 are taken as tag rows; the first one found has its left tag clicked,
        // and the loop stops.
        for (int i = 0; i < tags.getAdapter().getCount(); i++) {
            if (tags.getAdapter().getItemViewType(i) == 0) {
                tags.getAdapter().getView(i, null, tags).findViewById(R.id.tag_left).performClick();
                break;
            }
        }
        assertTrue(submit.isEnabled());
        assertEquals(activity.getString(R.string.one_rating_submit), submit.getText().toString());
    }

    @Test
    public void aRecreatedRatingPageReturnsItsOrderNumber() {
        RatingData data = new RatingData();
        data.orderId = "o3";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RatingActivity.class)
                .putExtra("evaluateData", data).putExtra("evaluateScore", 5).putExtra("orderNum", 2);
        // recreate() tears the activity down and builds it again from the same intent, so the
        // order number has to come back from the extras.
        RatingActivity activity = Robolectric.buildActivity(RatingActivity.class, intent).setup().recreate().get();

        activity.showRatingInfo(new RatingInfo());

        // After showRatingInfo, the page is expected to set result code 100 and return the order
        // number 2; the -1 is only the default used if the extra is missing.
        assertEquals(100, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("orderNum", -1));
    }

    @Test
    public void theProgressDrawsOnlyItsThreeDots() {
        RatingProgressView progress = new RatingProgressView(RuntimeEnvironment.getApplication());
        // An exact 200 by 24 measure and layout give the view a real size before it is drawn.
        progress.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(24, View.MeasureSpec.EXACTLY));
        progress.layout(0, 0, 200, 24);
        final int[] circles = {0};
        // A Canvas subclass that only counts drawCircle calls and draws nothing for them.
        progress.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                circles[0]++;
            }
        });

        // Exactly three circles must be drawn, so any extra circle would fail this check.
        assertEquals(3, circles[0]);
    }

    /**
     * Each score gets one good tag whose id equals the score and whose text is "tag " plus the
     * score, so 3 gives tag id 3 and the text "tag 3".
     */
    private static RatingConfigInfo config(int... scores) {
        RatingConfigInfo config = new RatingConfigInfo();
        config.scores = new ArrayList<>();
        for (int score : scores) {
            ScoreDetailInfo detail = new ScoreDetailInfo();
            detail.score = score;
            TagInfo tag = new TagInfo();
            tag.tagId = score;
            tag.text = "tag " + score;
            detail.goodTags = new ArrayList<>(Arrays.asList(tag));
            config.scores.add(detail);
        }
        return config;
    }
}
