/*
 * Saves a web page's long screenshot through the WebLongScreenShotService that DRouter provides,
 * and checks what the page's JsCallback hears. When image permissions are granted, the capture is
 * written to a content URI backed by an in-memory stream and the page gets result 0. When they are
 * not, the service asks through the PermissionFragment tagged wallet_permission, and a denial
 * delivered to that fragment answers result 1. The page is a FusionWebView subclass with fixed
 * content height and scale, sized 200 by 200 by hand.
 */
package com.didi.payment.commonsdk.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.api.DRouter;
import com.didi.onehybrid.bridge.JsCallback;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.payment.base.web.WebLongScreenShotService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A web page's long screenshot, saved to the album by WebLongScreenShotServiceImpl, the service that DRouter gives the bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebLongScreenShotServiceImplTest {

    /** A page that has loaded 300 pixels of content, at scale 1. */
    static class LoadedPage extends FusionWebView {
        LoadedPage(Context context) {
            super(context);
        }

        @Override
        public int getContentHeight() {
            // 300 against the 200-pixel bounds set in page(), so the content is longer than the
            // view.
            return 300;
        }

        @Override
        public float getScale() {
            // At scale 1, the content height of 300 is also 300 pixels.
            return 1f;
        }
    }

    private final List<Object> answers = new ArrayList<>();
    private final JsCallback callback = new JsCallback() {
        @Override
        public void onCallBack(Object... args) {
            // Keeps only the first argument, which both tests read as a JSONObject with a result
            // field.
            answers.add(args[0]);
        }
    };

    private FusionWebView page(FragmentActivity activity) {
        FusionWebView page = new LoadedPage(activity);
        // No layout pass runs, so the bounds are set directly. Left and top stay 0, which gives a
        // 200 by 200 view.
        page.setRight(200);
        page.setBottom(200);
        return page;
    }

    @Test
    public void grantedPageIsSavedAndThePageToldSo() throws Exception {
        // Both READ_MEDIA_IMAGES and WRITE_EXTERNAL_STORAGE are granted up front, so no permission
        // request is expected.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        java.io.ByteArrayOutputStream album = new java.io.ByteArrayOutputStream();
        // Writes opened on this URI land in album, and its size after the call shows whether any
        // bytes were written.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                android.net.Uri.parse("content://media/external/images/media/1"), album);

        // The asserts follow right after the call with no looper idle, so the answer and the write
        // must already have happened.
        DRouter.build(WebLongScreenShotService.class).getService()
                .saveLongScreenShot(activity, new JSONObject(), callback, page(activity));

        assertEquals(1, answers.size());
        // result 0 is the success answer.
        assertEquals(0, ((JSONObject) answers.get(0)).getInt("result"));
        assertTrue(album.size() > 0);
    }

    @Test
    public void deniedPermissionTellsThePageItFailed() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // null params here, where the granted test passes an empty JSONObject.
        DRouter.build(WebLongScreenShotService.class).getService()
                .saveLongScreenShot(activity, null, callback, page(activity));
        // Lets the permission fragment be added. Nothing has answered the page at this point.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answers.isEmpty());
        com.didi.payment.base.utils.ktx.PermissionFragment asking = (com.didi.payment.base.utils.ktx.PermissionFragment)
                activity.getSupportFragmentManager().findFragmentByTag("wallet_permission");
        // Delivers a denial for READ_MEDIA_IMAGES with request code 1 straight to the fragment, in
        // place of a system dialog.
        asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});

        // result 1 tells the page that the save failed.
        assertEquals(1, ((JSONObject) answers.get(0)).getInt("result"));
    }
}
