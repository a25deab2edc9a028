/*
 * Draws a square countdown widget: a background ring, a progress arc that grows clockwise from
 * twelve o'clock, and an elapsed-time label in m:ss at the centre. start2 drives two independent
 * loops that share the view's fields. A linear ValueAnimator moves sweepAngle to 360 degrees. A
 * Handler runnable counts remaining down once per second, rewrites text and calls the
 * FinishListener when remaining reaches zero. setProcess supplies totalTime and angleScale, which
 * both loops read when they start. stop2, also run when the view leaves its window, cancels both
 * loops.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.didichuxing.driver.sdk.log.DriverLogger;

public class CircleTimerView extends View {
    private static final String TAG = CircleTimerView.class.getSimpleName();

    ValueAnimator animator ;

    /**
     * Field initializers run after the View constructor has stored the context, so dpToPx can read
     * the display density here. Both widths come out as whole pixels.
     */
    float ringStrokeWidth = dpToPx(4f);
    float arcStrokeWidth = dpToPx(2.5f);
    private int progressColor;
    private int backColor;
    /**
     * Held in dp and converted to pixels on every draw.
     */
    private float textSize =16f;
    private int textColor= Color.parseColor("#5082FF");
    private String text ="";

    /**
     * With this default and no setProcess call, a start runs a one-second countdown.
     */
    private long totalTime = 1;
    /**
     * Seconds still to tick. The label shows totalTime minus this value, which is the time
     * elapsed.
     */
    private long remaining;
    private float angleScale = 1f;
    private float radius;
    private float size;

    /**
     * -90 degrees is twelve o'clock on the canvas, and positive sweeps go clockwise.
     */
    private float startAngle =-90f;
    private float sweepAngle =0;

    private Handler handler;
    private Runnable tickRunnable;
    FinishListener listener;

    public interface FinishListener {
        void onFinish();
    }

    public CircleTimerView(Context context) {
        super(context);
    }

    public CircleTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        size = Math.min(w,h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the smaller of the two offered sizes and ignores the spec modes, so the view is
        // always square and radius is half its side.
        float dimen =Math.min((float) MeasureSpec.getSize(heightMeasureSpec),(float) MeasureSpec.getSize(widthMeasureSpec));
        size = dimen;
        radius = dimen/2f;
        setMeasuredDimension((int) dimen,(int)dimen);
    }



    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting the arc rectangle by the ring width gives the arc radius minus
        // ringStrokeWidth, the same centreline drawBackCircle uses, so the arc lies on the ring.
        float inset = ringStrokeWidth;
        RectF arcRect = new RectF(inset,inset, radius*2f-inset,radius*2f-inset);
        // Ring first, then the arc over it, then the text on top.
        drawBackCircle(canvas);
        drawProgressArc(canvas,arcRect);
        drawTimeText(canvas);

    }

    protected void drawBackCircle(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor( backColor);
        paint.setStrokeWidth( ringStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        canvas.drawCircle(radius, radius, radius-ringStrokeWidth, paint);
    }

    private void drawProgressArc(Canvas canvas, RectF arcRect) {
        Paint paint = new Paint();
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth( arcStrokeWidth);
        paint.setColor( progressColor);
        canvas.drawArc(arcRect,startAngle,sweepAngle,false,paint);

    }

    protected void drawTimeText(Canvas canvas) {
        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setTextSize(dpToPx( textSize));
        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD));
        paint.setColor( textColor);
        // ascent is negative, so subtracting half of descent+ascent moves the baseline down until
        // the glyphs are vertically centred. For example, ascent -30 and descent 8 put the
        // baseline 11 px below the middle.
        int baseline =(int) (canvas.getHeight()/2 - (paint.descent()+paint.ascent())/2);
        canvas.drawText(text,radius,baseline,paint);
    }


    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 2.5dp at density 3 is 7.5, plus 0.5 gives 8.0, which
        // truncates to 8.
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }

    private void startCountdown(int second) {
        // Resets the arc and cancels any running animation, so a restart does not leave two
        // animators writing sweepAngle.
        sweepAngle = 0;
        if (animator !=null)animator.cancel();
        // The sweep starts at the angle already covered by second seconds and runs for the seconds
        // left. start2 passes 0, so the arc goes from 0 to 360 over totalTime seconds.
        float from =(float)  second*angleScale;
        float to = 360f;
        animator = ValueAnimator.ofFloat(from,to);
        animator.setDuration((totalTime-second)*1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setTarget(sweepAngle);
        animator.addUpdateListener(animation -> updateSweep(animation));
        animator.start();
        // The tick loop runs separately on the handler. It is tied to the animator only by
        // starting at the same moment.
        startTicking();

    }

    private void updateSweep(ValueAnimator animation) {
        sweepAngle = (float) animation.getAnimatedValue();
        invalidate();
    }

    private void startTicking() {
        // Removes the previous loop's pending post before the handler is replaced. Otherwise the
        // old runnable would keep ticking on its own.
        if (handler != null && tickRunnable != null) {
            handler.removeCallbacks(tickRunnable);
        }
        remaining = totalTime;
        // A Handler built without a Looper binds to the calling thread's looper, so this must run
        // on a thread that has one, normally the UI thread.
        handler =new Handler();
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                // Example: totalTime 90 and remaining 25 give 65 elapsed seconds, shown as 1:05.
                int min = (int) ((totalTime -remaining)/60);
                int sec = (int) ((totalTime -remaining)%60);
                text =""+min+":"+(sec <=9 ? ("0"+String.valueOf(sec)):String.valueOf(sec));
                invalidate();
                // The first run shows 0:00, so the loop runs totalTime+1 times and the listener
                // fires about totalTime seconds after start. With totalTime 3 the label shows 0:00
                // through 0:03.
                if (remaining ==0){
                    handler.removeCallbacks(this);
                    listener.onFinish();

                }else {
                    remaining--;
                    handler.postDelayed(this,1000);
                }

            }
        };
        handler.post(tickRunnable);


    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach keeps the animator and the handler loop from running and invalidating
        // a view that is off screen.
        stop2();
    }

    public void start2(FinishListener listener) {
        DriverLogger.getInstance().d(TAG,"start()");
        // The first tick is only posted, not run, so setting listener after this call still
        // happens before onFinish can be reached on the same thread.
        startCountdown(0);
        this.listener =listener;
    }
    public void stop2() {
        DriverLogger.getInstance().d(TAG,"stop()");
        // Only the pending tick is removed. text, sweepAngle and remaining keep their last values,
        // so the view freezes where it stopped.
        if (animator != null){
            animator.cancel();
            animator =null;
        }
        if (handler !=null && tickRunnable != null){
            handler.removeCallbacks(tickRunnable);
        }
    }

    public long syncRemaining(boolean continuous) {
        // Makes the seconds not yet ticked the new total, so a following start2 counts only what
        // was left. angleScale is not recomputed.
        totalTime = remaining;
        return totalTime;
    }



    public void setProcess(long second) {
        totalTime =second;
        // Integer division on the long: 60 gives 6 degrees per second, 7 gives 51, values above
        // 360 give 0, and 0 throws ArithmeticException.
        angleScale = 360/second;
        invalidate();
    }

    /**
     * Does not invalidate, so the new size appears at the next redraw.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
        invalidate();
    }

    public void setForceColor(int forceColor) {
        this.progressColor = forceColor;
        invalidate();
    }
}
