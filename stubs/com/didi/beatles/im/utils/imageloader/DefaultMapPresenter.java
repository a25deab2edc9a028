/*
 * Stand-in for the IM SDK's image loader (the maker's IM library, not served): loads the picture
 * at a path into the view with Glide, the default resource showing until it comes.
 */
package com.didi.beatles.im.utils.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

public final class DefaultMapPresenter {

    private static final DefaultMapPresenter instance = new DefaultMapPresenter();

    private DefaultMapPresenter() {
    }

    public static DefaultMapPresenter getInstance() {
        return instance;
    }

    public void load(String path, ImageView view, int defaultResId, final ImageLoadCallback callback) {
        callback.onStart();
        Glide.with(view).asBitmap().load(path).placeholder(defaultResId)
                .into(new CustomViewTarget<ImageView, Bitmap>(view) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        getView().setImageBitmap(bitmap);
                        callback.onSuccess(bitmap);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        callback.onFailed();
                    }

                    @Override
                    protected void onResourceCleared(Drawable placeholder) {
                        getView().setImageDrawable(placeholder);
                    }
                });
    }
}
