/*
 * Draws a horizontal progress bar: a track shape filled with the foreground color, then a
 * rectangle from the left edge to the progress point in the background color, composited with
 * SRC_IN so the fill takes the track's shape. setProgress clamps the value to 0..1 and animates
 * the fill's right edge in pixels with a ValueAnimator. The animator, setProgress and draw all
 * share progressRect.right. While an animation runs, the animator owns that edge; otherwise draw
 * derives it from the stored progress. Subclasses supply the corner radii, the two colors, the
 * animation duration and the interpolator.
 */
package com.didi.map.sdk.sharetrack.drawable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.Log;

public abstract class SmoothProgressDrawable extends Drawable implements Animatable {

    /**
     * The fraction filled, always within 0..1 after clamping, holding the target value even while
     * an animation is still moving toward it.
     */
    private float progress = 0f;
    /**
     * Copied from the bounds on each draw, and read by setProgress for pixel positions, so before
     * the first draw its width is 0.
     */
    private RectF clipRect;
    private RectF progressRect;
    private Path clipPath = new Path();
    private Paint paint = new Paint();
    private PorterDuffXfermode xfermode;
    private Rect bounds;
    /**
     * Set only by scheduleSelf and cleared only by stop; start does not set it.
     */
    private boolean running;

    private ValueAnimator progressAnimator;

    public SmoothProgressDrawable() {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        clipRect = new RectF();
        progressRect = new RectF();

        // SRC_IN keeps the source only where the destination already has pixels, so the fill
        // appears only inside the track.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void scheduleSelf(Runnable what, long when) {
        running = true;
        super.scheduleSelf(what, when);
    }

    @Override
    public void start() {
        // While not running, start only invalidates; it never marks the drawable running.
        if (isRunning()) {
            return;
        }
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (!isRunning()) {
            return;
        }
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        bounds = getBounds();

        // The offscreen layer makes SRC_IN compose against the track alone rather than whatever
        // lies beneath the drawable.
        int saveCount = canvas.saveLayer(bounds.left, bounds.top, bounds.right, bounds.bottom, null, Canvas.ALL_SAVE_FLAG);

        clipRect.left = bounds.left;
        clipRect.right = bounds.right;
        clipRect.top = bounds.top;
        clipRect.bottom = bounds.bottom;

        paint.setColor(getForegroundColor());
        clipPath.reset();
        float[] cornerRadius = getCornerRadii();
        // Null radii give a plain rectangle for the track.
        if (cornerRadius != null) {
            clipPath.addRoundRect(clipRect, cornerRadius, Path.Direction.CW);
        } else {
            clipPath.addRect(clipRect, Path.Direction.CW);
        }
        canvas.drawPath(clipPath, paint);

        // The right edge follows the stored progress here unless the animator is moving it.
        if (progressAnimator == null || !progressAnimator.isRunning()) {
            progressRect.right = clipRect.left + clipRect.width() * progress;
        }
        // Left, top and bottom follow the bounds on every draw; only the right edge is driven by
        // progress or the animator.
        progressRect.left = bounds.left;
        progressRect.top = bounds.top;
        progressRect.bottom = bounds.bottom;
        paint.setColor(getBackgroundColor());
        paint.setXfermode(xfermode);
        canvas.drawRect(progressRect, paint);
        // The xfermode is cleared so the next draw paints the track normally.
        paint.setXfermode(null);

        // Restoring the count composites the layer back onto the canvas.
        canvas.restoreToCount(saveCount);
    }

    protected abstract float[] getCornerRadii();

    protected abstract int getForegroundColor();

    protected abstract int getBackgroundColor();

    protected abstract long getAnimationDuration();

    protected abstract TimeInterpolator getInterpolator();

    public void setProgress(final float progress) {
        Log.i("SmoothProgress", "setProgress progress:" + progress);
        float progressVal = progress;
        // For example, 1.4 becomes 1 and -0.2 becomes 0.
        if (progressVal < 0) {
            progressVal = 0;
        }

        if (progressVal > 1) {
            progressVal = 1;
        }

        // The comparison is made after clamping, so 1.4 when progress is already 1 does nothing.
        if (this.progress == progressVal) {
            Log.i("SmoothProgress", "setProgress return for progress not change");
            return;
        }

        if (progressAnimator != null && progressAnimator.isRunning()) {
            // Cancelling a ValueAnimator also calls onAnimationEnd, so the edge first snaps to the
            // old target. The next lines then set it from this.progress, which already holds that
            // target.
            progressAnimator.cancel();
            progressAnimator = null;
        }

        final float actualProgressVal = progressVal;
        // Pixel positions come from the track, which is set in draw. With a width of 200 at left
        // 0, going from 0.25 to 0.75 animates from 50 to 150. Before the first draw the width is
        // 0, so both ends are 0 and draw later places the edge from the stored progress.
        final float start = clipRect.left + clipRect.width() * this.progress;
        progressRect.right = start;
        final float end = clipRect.left + clipRect.width() * actualProgressVal;

        // Zero is not animated. With no animator running, draw recomputes the edge as
        // clipRect.left.
        if (actualProgressVal == 0) {
            progressRect.right = 0;
            invalidateSelf();
        } else {
            progressAnimator = ValueAnimator.ofFloat(start, end);
            progressAnimator.setDuration(getAnimationDuration());
            TimeInterpolator interpolator = getInterpolator();
            if (interpolator != null) {
                progressAnimator.setInterpolator(interpolator);
            }
            // Each frame writes the animated pixel value into the right edge and redraws.
            progressAnimator.addUpdateListener(animation -> SmoothProgressDrawable.this.onProgressUpdate(animation));
            progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Runs when the animation finishes or is cancelled, leaving the edge exactly
                    // at its target.
                    progressRect.right = end;
                    SmoothProgressDrawable.this.invalidateSelf();
                }
            });
            progressAnimator.start();
        }
        // Stored immediately, before any animation ends, so a repeated call with the same value
        // returns at the equality check.
        this.progress = actualProgressVal;
    }

    private void onProgressUpdate(ValueAnimator animator) {
        progressRect.right = (float) animator.getAnimatedValue();
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The paint is shared, so the filter applies to both the track and the fill.
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, whatever colors are used.
        return PixelFormat.TRANSLUCENT;
    }
}
