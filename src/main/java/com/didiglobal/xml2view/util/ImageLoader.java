/*
 * Wraps Glide for card pictures with two overloads, picked by the callback's type: one decodes a
 * bitmap, the other a GIF. Each overload hands a non-null placeholder to onSuccess synchronously,
 * before the request starts. It then reports the decoded result or a failure through the same
 * callback. The class has only static members.
 */
package com.didiglobal.xml2view.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads a card's pictures with Glide: the placeholder goes to onSuccess at once, then the loaded
 * bitmap (or GIF) or the failure.
 */
public final class ImageLoader {

    /**
     * Private, so nothing outside the class creates one.
     */
    private ImageLoader() {
    }

    public interface ImageLoadCallback {
        void onSuccess(Drawable drawable);

        void onBitmapLoaded(Bitmap bitmap);

        void onError(Exception e, Drawable errorDrawable);
    }

    public interface GifLoadCallback {
        void onSuccess(Drawable drawable);

        void onGifLoaded(GifDrawable drawable);

        void onError(Exception e, Drawable errorDrawable);
    }

    /**
     * The target is given no size, so Glide loads the bitmap at its original dimensions. The
     * loaded bitmap goes to onBitmapLoaded, never to onSuccess.
     */
    public static void load(Context context, String url, Drawable placeholder, final ImageLoadCallback callback) {
        if (placeholder != null) {
            // Runs on the caller's thread before any Glide work, so the view shows something at
            // once.
            callback.onSuccess(placeholder);
        }
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onBitmapLoaded(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Glide gives no cause here, so the exception only carries the url.
                callback.onError(new Exception("image load failed: " + url), errorDrawable);
            }

            // Clearing the request reaches no callback.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Same flow as the bitmap overload, with the GIF delivered to onGifLoaded.
     */
    public static void load(Context context, String url, Drawable placeholder, final GifLoadCallback callback) {
        if (placeholder != null) {
            callback.onSuccess(placeholder);
        }
        Glide.with(context).asGif().load(url).into(new CustomTarget<GifDrawable>() {
            @Override
            public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                callback.onGifLoaded(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onError(new Exception("gif load failed: " + url), errorDrawable);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
