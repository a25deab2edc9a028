/*
 * Turns raw touch events into FloatTouchCallback calls; without a callback it handles touches as a
 * plain frame does. On down it shows the pressed image and schedules the long press; moving beyond
 * the touch slop starts a drag that reports each step's offset in screen pixels; during a long
 * press it reports entering and leaving the delete corner; on up or cancel it reports how the
 * touch ended. The image shown depends on enable, on the press and on which resources are set.
 */
package com.didiglobal.driverfloatingwindows.floatview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didiglobal.driverfloatingwindows.support.AppUtils;

/**
 * The floating icon. A tap opens the app, a drag moves the window, and a long press shows the
 * delete target at the bottom right of the screen: releasing the icon there turns it off.
 */
public class DriverFloatView extends FrameLayout {

    /** The delete target, a square of this many dp at the bottom right corner. */
    private static final int DELETE_AREA_DP = 100;

    private final ImageView imageView;
    private final int touchSlop;
    private final int longPressTimeout;
    /**
     * Drawable resource ids; 0 means none is set.
     */
    private int normalImage, pressedImage, unableImage;
    private int sizePixel;
    private boolean enable = true;
    private FloatTouchCallback touchCallback;

    private float lastX, lastY, downX, downY;
    private boolean dragging, longPressed, overDelete;
    /**
     * Runs after the long-press timeout unless the finger has moved beyond the slop or been lifted
     * first.
     */
    private final Runnable longPress = () -> {
        longPressed = true;
        if (touchCallback != null) {
            touchCallback.onPressStart();
        }
    };

    public DriverFloatView(Context context) {
        super(context);
        imageView = new ImageView(context);
        addView(imageView);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
        // The image starts as a 56 dp square.
        setSizePixel(AppUtils.dpToPx(context, 56));
    }

    public void setNormalFloatImage(int res) {
        normalImage = res;
        updateImage(false);
    }

    public void setPressedFloatImage(int res) {
        pressedImage = res;
    }

    public void setFloatImageUnableRes(int res) {
        unableImage = res;
        updateImage(false);
    }

    /** A size of 0 or less keeps the current one. */
    public void setSizePixel(int size) {
        if (size <= 0) {
            return;
        }
        sizePixel = size;
        // Only the image's size is set here.
        imageView.setLayoutParams(new LayoutParams(size, size));
    }

    public int getSizePixel() {
        return sizePixel;
    }

    public void setTouchCallback(FloatTouchCallback callback) {
        touchCallback = callback;
    }

    public void setFloatViewEnable(boolean enable) {
        this.enable = enable;
        updateImage(false);
    }

    private void updateImage(boolean pressed) {
        // The disabled image wins when disabled and set, then the pressed image when pressed and
        // set, else the normal one; a disabled view with no unable image still shows the pressed
        // image while touched.
        int res = !enable && unableImage != 0 ? unableImage : pressed && pressedImage != 0 ? pressedImage : normalImage;
        if (res != 0) {
            // When no resource is chosen, the image keeps what it showed before.
            imageView.setImageResource(res);
        }
    }

    private boolean isOverDeleteArea(float rawX, float rawY) {
        // At density 2 the corner is 200 px square; on a 1080 x 2340 screen the finger must be at
        // x >= 880 and y >= 2140.
        int area = AppUtils.dpToPx(getContext(), DELETE_AREA_DP);
        return rawX >= AppUtils.getScreenWidth(getContext()) - area
                && rawY >= AppUtils.getScreenHeight(getContext()) - area;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchCallback == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-based, so the drag offsets stay right while the
                // window itself moves under the finger.
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                dragging = longPressed = overDelete = false;
                updateImage(true);
                postDelayed(longPress, longPressTimeout);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The distance from the down point, not from the last step, starts a drag: with a
                // slop of 16 px, a move of (10, 13) is about 16.4 px and starts it.
                if (!dragging && Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > touchSlop) {
                    dragging = true;
                    // A long press that has already fired stays on, so dragging after it can reach
                    // the delete corner.
                    if (!longPressed) {
                        removeCallbacks(longPress);
                    }
                }
                if (dragging) {
                    // Offsets since the previous move, truncated to ints, while lastX and lastY
                    // keep exact values, so the fraction of each step is dropped.
                    touchCallback.onDrag((int) (event.getRawX() - lastX), (int) (event.getRawY() - lastY));
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    // Reports only changes, once on entering the corner and once on leaving;
                    // without a long press the icon is never over delete.
                    if (longPressed && overDelete != isOverDeleteArea(lastX, lastY)) {
                        overDelete = !overDelete;
                        touchCallback.onPressStateChanged(overDelete);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A long press still waiting is cancelled so it cannot fire after the finger is
                // up.
                removeCallbacks(longPress);
                updateImage(false);
                touchCallback.onTouchUp();
                // Only an up with neither drag nor long press is a click; a cancel, or a drag
                // without a long press, reports no click.
                if (longPressed) {
                    touchCallback.onLongPressRelease(!overDelete);
                } else if (!dragging && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    touchCallback.onClick();
                }
                // Releasing on the delete corner skips onTouchFinished.
                if (!overDelete) {
                    touchCallback.onTouchFinished();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
