package com.didiglobal.sdk.hummer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.hummer.render.style.HummerLayout;
import com.didi.mait.sdk.bean.BundleResult;
import com.didiglobal.sdk.hummer.callback.LoadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A Hummer page loaded in place of its stub, through the render that takes its url. */
@RunWith(RobolectricTestRunner.class)
public class GHmViewStubTest {

    /**
     * Filled in call order by the RecordingStub callback; each test reads its first entry. JUnit
     * builds a new test instance for each test, so the list starts empty.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void theStubGivesItsPlaceToThePageAndAWebPageRendersFromItsUrl() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        GHmViewStub stub = new RecordingStub(activity);
        // The stub needs a parent so there is a place for it to hand over to the loaded page.
        parent.addView(stub);

        android.view.View page = stub.loadView("https://pages.example/card.js", null);

        assertNotNull(page);
        // The page is now the parent's first child, the position the stub held.
        assertSame(page, parent.getChildAt(0));
        assertEquals(HummerLayout.class, page.getClass());
        // No success event comes first, so a web url reaches rendering without a bundle load
        // finishing beforehand.
        assertEquals("render:https://pages.example/card.js", events.get(0));
    }

    @Test
    public void aBundlePageWithNoBundleServiceFailsToLoad() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        GHmViewStub stub = new RecordingStub(activity);
        parent.addView(stub);

        // This router goes through the bundle path, and with no bundle service the first event is
        // a failure that carries the router.
        stub.loadView("hummer://broad_order/card", null);

        assertEquals("failure:hummer://broad_order/card", events.get(0));
    }

    @Test
    public void theContainerStubRendersItsPageAgainWhenRefreshed() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        GHmViewStubV2 stub = new GHmViewStubV2(parent);
        parent.addView(stub);

        stub.loadView("https://pages.example/order.js", null, null);
        // The first render is kept so that, after refresh, it can be compared by identity.
        com.didi.hummer.e_2 first = stub.getHummerRender();
        stub.refresh();

        assertSame(stub.getHmContainer(), parent.getChildAt(0));
        assertEquals("https://pages.example/order.js", stub.getHummerRender().getPage());
        // The render object must differ after refresh even though it serves the same url.
        assertEquals(false, first == stub.getHummerRender());
    }

    @Test
    public void aReleasedContainerStubLoadsItsPageAgain() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        GHmViewStubV2 stub = new GHmViewStubV2(parent);
        parent.addView(stub);

        stub.loadView("https://pages.example/order.js", null, null);
        // Releasing and then loading again must not add a second container under the parent.
        stub.release();
        stub.loadView("https://pages.example/order.js", null, null);

        assertEquals(1, parent.getChildCount());
        assertSame(stub.getHmContainer(), parent.getChildAt(0));
    }

    /**
     * Only the callback is replaced, so the base class's loading runs unchanged while its progress
     * is recorded.
     */
    private class RecordingStub extends GHmViewStub {
        RecordingStub(FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected LoadCallback getGHmRenderCallback() {
            return new LoadCallback() {
                // Load start, render success, render failure and layout ready record nothing; the
                // tests see only success, failure and render start.
                @Override
                public void onLoadStart(String router, boolean lazyDownload) {
                }

                @Override
                public void onLoadSuccess(BundleResult result) {
                    events.add("success");
                }

                @Override
                public void onLoadFailure(String router, Exception exception) {
                    events.add("failure:" + router);
                }

                @Override
                public void onRenderStart(String url) {
                    events.add("render:" + url);
                }

                @Override
                public void onRenderSuccess(BundleResult result) {
                }

                @Override
                public void onRenderFailure(Exception exception, BundleResult result) {
                }

                @Override
                public void onLayoutReady(HummerLayout hLayout, com.didi.hummer.context.a_2 hummerContext) {
                }
            };
        }
    }
}
