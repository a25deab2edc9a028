/*
 * Routes a link only to obtain the intent the router builds, then gives that intent's extras as
 * arguments to a GlobalWebFragment added to a plain FragmentActivity. It drives the web view's own
 * client to report a failed load of the main frame and checks that the error container goes from
 * hidden to shown. A later loadUrl2 of the same URL hides the container again. mainFrame builds
 * the request that marks the failure as one for the page itself.
 */
package com.didiglobal.driver.core.sdk.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.api.DRouter;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

/**
 * The web page fragment (GlobalWebFragment over WebViewFragment and HybridFragment) with the
 * arguments that the router's web interceptor builds for a link: it loads the page, and a failed
 * load of the page shows its error view until a page is loaded again.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalWebFragmentTest {

    @Test
    public void theRoutedPageLoadsAndAFailedLoadShowsTheErrorView() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The routed intent only supplies arguments here, and its target activity is never
        // launched.
        DRouter.build("https://fleet.example/rewards").start(from);
        Intent routed = shadowOf(from).getNextStartedActivity();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GlobalWebFragment page = new GlobalWebFragment();
        // The router's extras become the fragment's arguments, so the fragment reads the page from
        // the same keys the router wrote.
        page.setArguments(routed.getExtras());
        // commitNow attaches the fragment synchronously, so its view and web view exist for the
        // lines that follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        WebView web = page.getWebView();
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://fleet.example/rewards"));
        View error = page.requireView().findViewById(R.id.error_view_container);
        // Before any error the container is hidden.
        assertEquals(View.GONE, error.getVisibility());

        // Invokes the web view's own client with the page's URL, the request from mainFrame and an
        // error with code -2 and a description.
        shadowOf(web).getWebViewClient().onReceivedError(web, mainFrame(loaded), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "host lookup";
            }
        });
        assertEquals(View.VISIBLE, error.getVisibility());

        // Loading the same URL again through loadUrl2, with no new error in between, hides the
        // container.
        page.loadUrl2(loaded);
        assertEquals(View.GONE, error.getVisibility());
    }

    /**
     * isForMainFrame returns true, which marks the failed request as the page itself and not one
     * of its resources, and the request reports GET with no headers.
     */
    private static WebResourceRequest mainFrame(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
