/*
 * Makes rounded-corner copies of bitmaps and loads a URL into an RxJava stream of bitmaps.
 * roundBitmap draws an opaque rounded rectangle into a new transparent bitmap, then paints the
 * source over it with SRC_IN, so source pixels survive only inside that shape. The two-argument
 * overload supplies the source's own size, and either overload can release the source through
 * recycleBitmap. loadBitmap wraps a Glide bitmap request so each subscriber gets either one bitmap
 * followed by completion, or an error.
 */
package com.didiglobal.driver.core.support.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didiglobal.driver.util.TextUtil;

public class BitmapUtil2 {

    /**
     * 画图片，产生圆角背景图
     *
     * @param src    原始图片
     * @param width  目标图片宽
     * @param height 目标图片高
     * @param r      圆角半径
     * @param free   是否释放原始图片
     * @return 圆角图片，创建失败时返回null
     */
    public static Bitmap roundBitmap(Bitmap src, int width, int height, int r, boolean free) {
        // Degenerate input returns the same src object, not a copy, and nothing is recycled even
        // with free set; r = 0 gives back src untouched.
        if (width == 0 || height == 0 || r <= 0 || src == null) {
            return src;
        }
        Bitmap bitmap = null;

        try {
            // ARGB_8888 keeps the alpha channel the transparent corners need. Only
            // OutOfMemoryError is caught, and it becomes the null return below.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
        }

        if (bitmap == null) {
            return null;
        }

        Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // Only this colour's alpha matters, because it marks the mask; SRC_IN later replaces the
        // colour with source pixels wherever the mask is opaque.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, (float) r, (float) r, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The same rect is used as source and destination, so region (0,0,width,height) of src is
        // copied without scaling; a 200x100 src rounded to 100x100 keeps only its left half.
        canvas.drawBitmap(src, rect, rect, paint);
        // Recycling comes after the draw because drawBitmap reads src.
        if (free) {
            recycleBitmap(src);
        }
        return bitmap;
    }

    /**
     * 画图片，产生圆角背景图
     *
     * @param src 原始图片
     * @param r   圆角半径
     * @param free   是否释放原始图片
     * @return 圆角图片，创建失败时返回null
     */
    public static Bitmap roundBitmap(Bitmap src, int r, boolean free) {
        if (r <= 0 || src == null) {
            return src;
        }

        int width = src.getWidth();
        int height = src.getHeight();
        return roundBitmap(src, width, height, r, free);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // Pixel memory is released only below API 14; on later versions the call leaves the
            // bitmap as it is.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 加载url为bitmap实例
     *
     * @param url 图片url
     * @return Bitmap实例
     */
    public static io.reactivex.Observable<Bitmap> loadBitmap(final Context context, final String url) {
        // create defers the work, so calling loadBitmap loads nothing and each subscribe starts
        // its own Glide request.
        return io.reactivex.Observable.create(
                (io.reactivex.ObservableOnSubscribe<Bitmap>) e -> loadBitmapInto(url, context, e));
    }

    /**
     * 加载url对应图片为bitmap，然后再经观察者发射
     */
    private static void loadBitmapInto(String url, Context context, final io.reactivex.ObservableEmitter<Bitmap> e) {
        // For a blank url an Exception goes to e.onError and no Glide request is made.
        if (TextUtil.isBlank(url)) {
            e.onError(new Exception("Image url cannot be empty"));
            return;
        }
        Glide.with(context).asBitmap()
                .load(url)
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        onBitmapReady(resource, transition);
                    }

                    public void onBitmapReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        // resource is passed to e.onNext before e.onComplete is called.
                        e.onNext(resource);
                        e.onComplete();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Failure reaches subscribers as a bare Throwable with no message or
                        // cause, and errorDrawable is only passed to super.
                        e.onError(new Throwable());
                    }
                });
    }
}
