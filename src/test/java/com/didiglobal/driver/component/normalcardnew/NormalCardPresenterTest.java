/*
 * Checks that NormalCardPresenter.show fills an attached NormalCardView from a TextAnnounce. The
 * card becomes visible, the title field shows the announcement's title, and the sub_title field
 * shows its content.
 */
package com.didiglobal.driver.component.normalcardnew;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.model.TextAnnounce;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home's normal message card: the queue shows an announcement with its title and text. */
@RunWith(RobolectricTestRunner.class)
public class NormalCardPresenterTest {

    @Test
    public void aShownTextAnnouncementFillsTheCard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NormalCardPresenter presenter = new NormalCardPresenter(activity);
        NormalCardView view = new NormalCardView(activity);
        // The view is attached before show so the presenter has a card to fill.
        presenter.attachView(view);
        // Built from JSON. Its "content" value is the text expected in the sub_title view, and
        // msg_id is not asserted.
        TextAnnounce announce = new TextAnnounce("{\"title\":\"Airport queue open\",\"content\":\"Join from the map\",\"msg_id\":\"7\"}");

        presenter.show(announce);

        // The card starts out in some other state only if show is what reveals it; here it must
        // end visible.
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("Airport queue open", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("Join from the map", ((TextView) view.findViewById(R.id.sub_title)).getText().toString());
    }
}
