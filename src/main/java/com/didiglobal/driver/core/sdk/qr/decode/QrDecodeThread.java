/*
 * Runs its own Looper so that ZXing decoding stays off the screen's thread. The screen starts the
 * thread, calls getHandler, which waits until run has built the handler, and then sends messages.
 * Each decode or decode_image message gets exactly one reply on the screen's handler, unless the
 * screen has no handler. One MultiFormatReader, set up with the constructor's hints, serves every
 * message and is reset after each decode.
 */
package com.didiglobal.driver.core.sdk.qr.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.sdk.qr.CaptureExtendActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The scan screen's decoder thread: decodes camera frames (decode) and gallery pictures
 * (decode_image) with ZXing, and answers the screen's handler with decode_succeeded (the result),
 * decode_failed or decode_image_failed; quit ends it.
 */
public class QrDecodeThread extends Thread {

    private final CaptureExtendActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Counted down once in run, after the handler exists; getHandler waits on it.
     */
    private final CountDownLatch ready = new CountDownLatch(1);
    private Handler handler;

    public QrDecodeThread(CaptureExtendActivity activity, Collection<BarcodeFormat> decodeFormats,
                          Map<DecodeHintType, ?> baseHints, String characterSet) {
        this.activity = activity;
        // The caller's hints are copied first, so formats and character set given here replace any
        // of the same key in baseHints.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        // An empty format collection adds no restriction, which leaves the reader's defaults in
        // force.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
    }

    /**
     * Blocks the caller until run has started; if interrupted, it keeps the interrupt flag and may
     * return null.
     */
    public Handler getHandler() {
        try {
            ready.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    byte[] data = (byte[]) message.obj;
                    // arg1 is the width and arg2 the height, and the crop covers the whole frame,
                    // unmirrored. A 640x480 frame decodes all 640*480 luminance bytes.
                    answer(decode(new PlanarYUVLuminanceSource(data, message.arg1, message.arg2, 0, 0,
                            message.arg1, message.arg2, false)), R.id.decode_failed);
                } else if (message.what == R.id.decode_image) {
                    answer(decodePicture((Uri) message.obj), R.id.decode_image_failed);
                } else if (message.what == R.id.quit) {
                    // Ending the loop lets run return and the thread finish.
                    Looper.myLooper().quit();
                }
            }
        };
        // Counting down after the assignment guarantees that getHandler never returns the handler
        // before it is set.
        ready.countDown();
        Looper.loop();
    }

    /**
     * Sends decode_succeeded with the Result, or the caller's failure code, so frames and pictures
     * report different failures.
     */
    private void answer(Result result, int failure) {
        Handler screen = activity.getHandler();
        if (screen == null) {
            return;
        }
        if (result != null) {
            Message.obtain(screen, R.id.decode_succeeded, result).sendToTarget();
        } else {
            screen.sendEmptyMessage(failure);
        }
    }

    /**
     * Any decoding exception, including "no code found", becomes null.
     */
    private Result decode(LuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            return null;
        } finally {
            // Resetting in finally clears the reader's state after both successes and failures,
            // before the next message.
            reader.reset();
        }
    }

    /**
     * Returns null when the stream cannot be opened or read, or when the bytes are not an image.
     */
    private Result decodePicture(Uri uri) {
        Bitmap bitmap;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Holds one ARGB int per pixel; a 1000x800 picture needs 800000 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }
}
