/*
 * Tests XCardViewManager.renderJson. Each case writes card XML into XmlDiskCache under a URL, asks
 * the per-process manager to render that URL with data, and polls the main looper until
 * CardLoadCallback reports a view or a failure. The XML uses a card element with flexbox-style
 * attributes and label children whose text holds {path} placeholders, resolved against a Gson
 * JsonObject. The cases cover filled placeholders, the label whose key has no data not being
 * drawn, pixel layout, an unknown element failing, and null data.
 */
package com.didiglobal.xml2view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didiglobal.xml2view.cache.XmlDiskCache;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A card drawn from its cached XML and the card's data, as the home sheet's cards are. */
@RunWith(RobolectricTestRunner.class)
public class XCardViewManagerTest {

    /**
     * Three labels: a fixed 100px title, a growing line that reads a nested path, and one bound to
     * a key the data lacks, which the first test expects to be left out.
     */
    private static final String XML = "<card flex-direction=\"row\" padding=\"10px\">"
            + "<label text=\"{title}\" width=\"100px\"/>"
            + "<label text=\"Earn {reward.amount} today\" flex-grow=\"1\"/>"
            + "<label text=\"{missing}\"/>"
            + "</card>";

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The manager is one per process; a new one reads this test's cache.
        XCardViewManager.Companion.getInstance(context).release();
    }

    @Test
    public void cardIsDrawnFromItsXmlWithTheDataFilledIn() throws Exception {
        // Two children are expected from three labels, because the {missing} label is not drawn.
        View card = render("https://cards/reward.xml", XML);

        ViewGroup group = (ViewGroup) card;
        assertEquals(2, group.getChildCount());
        assertEquals("Weekly bonus", ((TextView) group.getChildAt(0)).getText().toString());
        assertEquals("Earn 35 today", ((TextView) group.getChildAt(1)).getText().toString());

        card.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        card.layout(0, 0, 400, card.getMeasuredHeight());
        // Worked layout for a 400 px wide row with 10px padding: the first label starts at 10 and
        // is 100 wide, so the second starts at 110, and flex-grow 1 stretches it to 400 - 10 =
        // 390.
        assertEquals(10, group.getChildAt(0).getLeft());
        assertEquals(110, group.getChildAt(1).getLeft());
        assertEquals(390, group.getChildAt(1).getRight());
    }

    @Test
    public void cardWithAnUnknownElementFails() throws Exception {
        Throwable[] failure = new Throwable[1];
        // loaded is null, so onLoaded stores nothing, and the wait loop can end only on a failure
        // or after its 100 tries.
        renderInto("https://cards/broken.xml", "<card><video url=\"x\"/></card>", null, failure);
        assertNotNull(failure[0]);
    }

    @Test
    public void cardWithoutDataIsDrawnWithTheValuesOfItsXml() throws Exception {
        View[] loaded = new View[1];
        // Calls the five-argument overload with null data, so no title or reward is supplied and
        // the label keeps its literal text.
        renderInto("https://cards/plain.xml", "<card><label text=\"Go online\"/></card>", null, loaded, new Throwable[1]);
        assertNotNull(loaded[0]);
        assertEquals("Go online", ((TextView) ((ViewGroup) loaded[0]).getChildAt(0)).getText().toString());
    }

    private View render(String url, String xml) throws Exception {
        View[] loaded = new View[1];
        renderInto(url, xml, loaded, new Throwable[1]);
        assertNotNull(loaded[0]);
        return loaded[0];
    }

    /**
     * Builds the shared data {title: Weekly bonus, reward: {amount: 35}}, so {reward.amount}
     * resolves through the nested object to 35 and the line reads Earn 35 today.
     */
    private void renderInto(String url, String xml, View[] loaded, Throwable[] failure) throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("title", "Weekly bonus");
        JsonObject reward = new JsonObject();
        reward.addProperty("amount", 35);
        data.add("reward", reward);
        renderInto(url, xml, data, loaded, failure);
    }

    private void renderInto(String url, String xml, Object data, View[] loaded, Throwable[] failure) throws Exception {
        // The XML is put in the disk cache under the url before rendering, so the manager renders
        // this test's XML.
        new XmlDiskCache(context).put(url, xml);
        XCardViewManager.Companion.getInstance(context).renderJson(url, data, new CardLoadCallback() {
            @Override
            public void onLoaded(View view) {
                if (loaded != null) {
                    loaded[0] = view;
                }
            }

            @Override
            public void onLoadFailed(Throwable throwable) {
                failure[0] = throwable;
            }
        }, false, true, null);
        // Polls up to 100 times, sleeping 20 ms and draining the main looper each time, about 2 s
        // in all; callbacks posted to the main thread run here, and the loop stops as soon as
        // either slot is set.
        for (int i = 0; i < 100 && (loaded == null || loaded[0] == null) && failure[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Fails the test when neither callback fired within the polling budget.
        assertTrue((loaded != null && loaded[0] != null) || failure[0] != null);
    }
}
