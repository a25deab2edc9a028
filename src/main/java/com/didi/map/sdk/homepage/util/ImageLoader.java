/*
 * Android image helpers: a view snapshot, a Glide bitmap load wrapped in an RxJava Observable, and
 * a Glide load into an ImageView with a placeholder and a completion callback. The ImageView path
 * first asks shouldSkipLoad whether the context or URL rules out a request.
 */
package com.didi.map.sdk.homepage.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ImageLoader {

    public static Bitmap captureViewBitmap(View view) {
        // UNSPECIFIED with size 0 lets the view measure to its own content size, which then sets
        // the layout bounds before the drawing cache is built.
        int specMode = View.MeasureSpec.UNSPECIFIED;
        view.measure(View.MeasureSpec.makeMeasureSpec(0, specMode),
                View.MeasureSpec.makeMeasureSpec(0, specMode));
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        view.layout(0, 0, w, h);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }


    public static Observable<Bitmap> loadBitmap(final Context context, final String imageUrl) {
        // Nothing loads until subscription; each subscriber starts its own Glide request.
        return Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> requestBitmap(imageUrl, context, emitter));
    }

    private static void requestBitmap(final String img, final Context context, final ObservableEmitter<Bitmap> emitter) throws Exception {
        // An empty or null URL fails the stream at once instead of calling Glide.
        if (TextUtils.isEmpty(img)) {
            emitter.onError(new Exception("Image url cannot be empty"));
            return;
        }
        Glide.with(context)
                .asBitmap()
                .load(img)
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // Emits exactly one bitmap, then completes.
                        emitter.onNext(bitmap);
                        emitter.onComplete();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // The error carries a bare Throwable with no message or cause.
                        emitter.onError(new Throwable());
                    }
                });
    }

    /**
     * callback.onComplete runs once on each outcome, whether skipped, loaded or failed; in each
     * case the view ends with either the image or the placeholder.
     */
    public static void loadImageInto(final Context context, final ImageView imageView, final String imageUrl, final int placeholderId,
                                     final ImageLoadCallback callback) {
        if (shouldSkipLoad(context, imageUrl)) {
            imageView.setImageResource(placeholderId);
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        Glide.with(context)
                .load(imageUrl)
                .placeholder(placeholderId)
                .dontAnimate()
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        imageView.setImageResource(placeholderId);
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * True for a null context, for an Activity that is finishing or destroyed, and for an empty
     * URL; a non-Activity context is judged by the URL alone.
     */
    private static boolean shouldSkipLoad(final Context context, String imageUrl) {
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return true;
                }
            }
            return TextUtils.isEmpty(imageUrl);
        }
        return true;
    }

    /**
     * Signals that loadImageInto settled, without saying whether the image or the placeholder
     * ended up shown.
     */
    public interface ImageLoadCallback {
        void onComplete();
    }
}
