/*
 * Checks how ImageCaptureHandler chooses the Uris it returns after a capture. A small subclass
 * builds a camera intent whose EXTRA_OUTPUT is the handler's own file Uri, so the test can write
 * to that file itself. The instance method returns that file once it holds bytes and otherwise
 * reads the result intent. The static extraction takes the intent's data Uri or saves a thumbnail
 * bitmap as a jpg, and only for RESULT_OK.
 */
package com.didiglobal.api.hybrid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * How a web page's capture result comes back: the handler's own output file when the camera wrote
 * it, else the result's Uri, else its thumbnail saved as a file; nothing unless the result is OK.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageCaptureHandlerTest {

    /**
     * Supplies the camera intent, pointing EXTRA_OUTPUT at getFileUri(), the same Uri the handler
     * later returns once its file is written.
     */
    private static final class Camera extends ImageCaptureHandler {
        Camera() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public Intent createIntent() {
            return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, getFileUri());
        }
    }

    @Test
    public void theCameraOutputFileWinsOverTheResultOnceItHoldsBytes() throws Exception {
        Camera camera = new Camera();
        Uri output = camera.createIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent picked = new Intent().setData(Uri.parse("content://media/1"));

        // The output file is still empty, so the picked content Uri is returned for the OK result.
        assertArrayEquals(new Uri[]{picked.getData()}, camera.getResultUris(Activity.RESULT_OK, picked));
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            // One byte is enough for the file to count as written.
            out.write(1);
        }
        // Once the file holds bytes it wins even for a cancelled result with no intent.
        assertArrayEquals(new Uri[]{output}, camera.getResultUris(Activity.RESULT_CANCELED, null));
    }

    @Test
    public void aThumbnailIsSavedAsAFileAndOnlyAnOkResultCounts() {
        // A 2x2 bitmap under the data extra is the thumbnail that the static extraction must save.
        Intent thumbnail = new Intent().putExtra("data", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));

        Uri[] saved = ImageCaptureHandler.extractResultUris(Activity.RESULT_OK, thumbnail);
        assertEquals(1, saved.length);
        // The thumbnail is written to a non-empty .jpg file and returned as a single file Uri.
        assertTrue(saved[0].getPath().endsWith(".jpg") && new File(saved[0].getPath()).length() > 0);
        assertNull(ImageCaptureHandler.extractResultUris(Activity.RESULT_CANCELED, thumbnail));
        // A cancelled result, or an OK one with neither data nor thumbnail, yields null rather
        // than an empty array.
        assertNull(ImageCaptureHandler.extractResultUris(Activity.RESULT_OK, new Intent()));
    }
}
