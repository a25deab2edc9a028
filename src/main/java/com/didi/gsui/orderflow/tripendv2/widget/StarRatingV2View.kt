/*
 * Draws a row of maxRating stars and lets a touch pick the rating, with a staggered scale
 * animation on each pick. onMeasure sizes one star (starHeight and starRatio), and onDraw paints
 * the background row first, then the first ratingNum slots with a filled drawable on top.
 * ACTION_DOWN maps the touch x to a slot, calls setRating with fromUser false and starts clickSet.
 * clickSet's five child sets drive the scaleStarN properties, which write currentRatingScales and
 * invalidate. Grow-end listeners swap entries of currentRatingDrawables, and onDraw reads those
 * per-slot lists only while animating is true.
 */
package com.didi.gsui.orderflow.tripendv2.widget

import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.view.animation.PathInterpolatorCompat
import com.didiglobal.R

/**
 * Star rating bar with per-star delay animation.
 */
open class StarRatingV2View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    interface OnRatingBarChangeListener {
        fun onRatingChanged(ratingBar: StarRatingV2View, rating: Int, fromUser: Boolean)
    }

    /**
     * Drawn star height in pixels, set in onMeasure to the smaller of the drawable's intrinsic
     * height and the view's inner height.
     */
    private var starHeight: Float = 0f
    /**
     * Drawn star width in pixels, not a ratio; onDraw also uses it plus starSpacing as the step
     * from one slot to the next.
     */
    private var starRatio: Float = 0f
    /**
     * True from playClickAnimation until clickSet ends; while true, onDraw uses per-slot drawables
     * and scales.
     */
    private var animating: Boolean = false
    private lateinit var backgroundDrawable: Drawable
    private lateinit var star1Drawable: Drawable
    private lateinit var star2Drawable: Drawable
    private lateinit var star3Drawable: Drawable
    private lateinit var star4Drawable: Drawable
    private lateinit var star5Drawable: Drawable
    /**
     * Filled drawable for each rating, read at index ratingNum - 1.
     */
    private val ratingDrawables = ArrayList<Drawable>(5)
    private var maxRating = 5
    /**
     * Default when no attributes are given; with attributes, initFromAttributes replaces it with a
     * value that defaults to 5.
     */
    private var ratingNum = 3
    private var starSpacing: Int = 0
    /**
     * Scale for all background stars, and for filled stars when not animating.
     */
    private var clickScale: Float = 1.0f
        set(value) {
            field = value
            invalidate()
        }
    private var listener: OnRatingBarChangeListener? = null
    /**
     * Per-slot drawable used during animation; each slot starts as backgroundDrawable and is
     * replaced by grow-end listeners.
     */
    private var currentRatingDrawables = ArrayList<Drawable>(5)
    /**
     * Per-slot scale, written only through the scaleStarN setters.
     */
    private var currentRatingScales = ArrayList<Float>(5)

    // Per star: grow, overshoot back and settle animators
    private val star1GrowAnimator = ObjectAnimator.ofFloat(this, "scaleStar1", 0f, 1.1f).apply { duration = 280 }
    private val star1ShrinkAnimator = ObjectAnimator.ofFloat(this, "scaleStar1", 1.1f, 0.95f).apply { duration = 80 }
    private val star1SettleAnimator = ObjectAnimator.ofFloat(this, "scaleStar1", 0.95f, 1.0f).apply { duration = 120 }
    /**
     * Each set plays grow, shrink and settle in sequence, for 280 + 80 + 120 = 480 ms in total.
     */
    private val star1Set = AnimatorSet()
    private val star2GrowAnimator = ObjectAnimator.ofFloat(this, "scaleStar2", 0f, 1.1f).apply { duration = 280 }
    private val star2ShrinkAnimator = ObjectAnimator.ofFloat(this, "scaleStar2", 1.1f, 0.95f).apply { duration = 80 }
    private val star2SettleAnimator = ObjectAnimator.ofFloat(this, "scaleStar2", 0.95f, 1.0f).apply { duration = 120 }
    private val star2Set = AnimatorSet()
    private val star3GrowAnimator = ObjectAnimator.ofFloat(this, "scaleStar3", 0f, 1.1f).apply { duration = 280 }
    private val star3ShrinkAnimator = ObjectAnimator.ofFloat(this, "scaleStar3", 1.1f, 0.95f).apply { duration = 80 }
    private val star3SettleAnimator = ObjectAnimator.ofFloat(this, "scaleStar3", 0.95f, 1.0f).apply { duration = 120 }
    private val star3Set = AnimatorSet()
    private val star4GrowAnimator = ObjectAnimator.ofFloat(this, "scaleStar4", 0f, 1.1f).apply { duration = 280 }
    private val star4ShrinkAnimator = ObjectAnimator.ofFloat(this, "scaleStar4", 1.1f, 0.95f).apply { duration = 80 }
    private val star4SettleAnimator = ObjectAnimator.ofFloat(this, "scaleStar4", 0.95f, 1.0f).apply { duration = 120 }
    private val star4Set = AnimatorSet()
    private val star5GrowAnimator = ObjectAnimator.ofFloat(this, "scaleStar5", 0f, 1.1f).apply { duration = 280 }
    private val star5ShrinkAnimator = ObjectAnimator.ofFloat(this, "scaleStar5", 1.1f, 0.95f).apply { duration = 80 }
    private val star5SettleAnimator = ObjectAnimator.ofFloat(this, "scaleStar5", 0.95f, 1.0f).apply { duration = 120 }
    private val star5Set = AnimatorSet()
    /**
     * Runs all five star sets together; with the last stagger of 320 ms, the whole click animation
     * lasts about 320 + 480 = 800 ms.
     */
    private val clickSet = AnimatorSet()

    /**
     * ObjectAnimator drives these accessors by the name "scaleStar1" and finds only public ones,
     * so renaming the property or making it private breaks the animation. The setter invalidates
     * so every frame redraws.
     */
    var scaleStar1: Float
        get() = currentRatingScales[0]
        set(value) { currentRatingScales[0] = value; invalidate() }

    /**
     * Same contract as scaleStar1 for slot index 1; scaleStar3 to scaleStar5 map to indexes 2 to 4
     * in the same way.
     */
    var scaleStar2: Float
        get() = currentRatingScales[1]
        set(value) { currentRatingScales[1] = value; invalidate() }

    var scaleStar3: Float
        get() = currentRatingScales[2]
        set(value) { currentRatingScales[2] = value; invalidate() }

    var scaleStar4: Float
        get() = currentRatingScales[3]
        set(value) { currentRatingScales[3] = value; invalidate() }

    var scaleStar5: Float
        get() = currentRatingScales[4]
        set(value) { currentRatingScales[4] = value; invalidate() }

    /**
     * Assigning routes through setRating, so fromUser takes its default of true.
     */
    var rating: Int
        get() = ratingNum
        set(value) {
            setRating(value)
        }

    /**
     * initFromAttributes must run first because it fills the drawables and per-slot lists that
     * drawing and the listeners index into.
     */
    init {
        initFromAttributes(context, attrs)
        initAnimators()
    }

    /**
     * Clamps only from above, so setRating(7) stores 5. A repeated value returns early, with no
     * redraw and no callback.
     */
    fun setRating(rating: Int, fromUser: Boolean = true) {
        val newRating = Math.min(maxRating, rating)
        if (newRating == ratingNum) {
            return
        }
        ratingNum = newRating
        // postInvalidate rather than invalidate, so the call also works off the UI thread.
        postInvalidate()
        // The callback receives the argument as passed in, not the clamped value.
        listener?.onRatingChanged(this, rating, fromUser)
    }

    fun setOnRatingBarChangeListener(listener: OnRatingBarChangeListener) {
        this.listener = listener
    }

    /**
     * Returns true for every event, so the view keeps the whole gesture, but only ACTION_DOWN
     * acts. Example: paddingLeft 10, width 40, spacing 8 and x = 70 give (60 / 48).toInt() + 1 =
     * 2; in right-to-left layout this becomes 5 + 1 - 2 = 4.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val x = event.x
            // Uses the bounds that drawStar last set, which are the scaled drawn size, and falls
            // back to the intrinsic width before the first draw.
            val drawableWidth = backgroundDrawable.bounds.width().let { if (it == 0) backgroundDrawable.intrinsicWidth else it }
            val clickIndex = ((x - paddingLeft) / (drawableWidth + starSpacing)).toInt() + 1
            setRating(if (layoutDirection == LAYOUT_DIRECTION_LTR) clickIndex else maxRating + 1 - clickIndex, false)
            restartClickAnimation()
        }
        return true
    }

    /**
     * Both branches end in playClickAnimation; cancel is called only when clickSet is not running.
     */
    private fun restartClickAnimation() {
        if (clickSet.isRunning) {
            playClickAnimation()
        } else {
            clickSet.cancel()
            playClickAnimation()
        }
    }

    /**
     * The end listener clears animating so onDraw goes back to the shared drawable and clickScale.
     */
    private fun playClickAnimation() {
        clickSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                animating = false
            }
        })
        clickSet.start()
        animating = true
    }

    /**
     * Example: a 48x40 intrinsic drawable in a 30 px inner height gives starHeight 30 and
     * starRatio 30 * 48 / 40 = 36, so the aspect ratio is kept.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height = measureHeight(heightMeasureSpec)
        val width = measureWidth(widthMeasureSpec)
        val h = backgroundDrawable.intrinsicHeight
        val mh = height - paddingTop - paddingBottom
        val finalHeight = if (h > mh) mh else h
        starHeight = finalHeight.toFloat()
        val finalWidth = starHeight * backgroundDrawable.intrinsicWidth
        starRatio = finalWidth / backgroundDrawable.intrinsicHeight
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // An index past the end, or ratingNum 0 (index -1), falls back to the last drawable; with
        // 0 the fill loop draws nothing anyway.
        val ratingDrawable = try {
            ratingDrawables[ratingNum - 1]
        } catch (e: IndexOutOfBoundsException) {
            ratingDrawables.last()
        }
        val value = ratingNum
        var scale = clickScale
        val isLtr = layoutDirection == android.util.LayoutDirection.LTR
        var x = paddingLeft
        var xCurrent = paddingLeft
        val y = paddingTop
        // Background pass: all maxRating slots at clickScale, so the filled pass can overdraw only
        // the rated ones.
        for (i in 0 until maxRating) {
            drawStar(canvas, isLtr, scale, backgroundDrawable, x, y)
            x += starRatio.toInt() + starSpacing
        }
        var dCurrent = ratingDrawable
        var j = 0
        while (j < value) {
            // While animating, each slot uses its own drawable and scale. Otherwise all filled
            // slots share ratingDrawable and clickScale.
            if (animating) {
                dCurrent = currentRatingDrawables[j]
                scale = currentRatingScales[j]
            } else {
                dCurrent = ratingDrawable
            }
            drawStar(canvas, isLtr, scale, dCurrent, xCurrent, y)
            xCurrent += starRatio.toInt() + starSpacing
            j++
        }
    }

    /**
     * Scales a starRatio by starHeight box around its centre. Example: x 10, y 0, width 36, height
     * 30 and scale 1.1 give left 8, right 47, top -1, bottom 31.
     */
    private fun drawStar(canvas: Canvas, isLtr: Boolean, scale: Float, star: Drawable, x: Int, y: Int) {
        val centerX = (x + x + starRatio) / 2f
        val halfWidth = starRatio * scale / 2f
        val centerY = (y + y + starHeight) / 2f
        val halfHeight = starHeight * scale / 2f
        var left = (centerX - halfWidth).toInt()
        var right = (centerX + halfWidth).toInt()
        val top = (centerY - halfHeight).toInt()
        val bottom = (centerY + halfHeight).toInt()
        // Mirror horizontally for right-to-left layouts
        if (!isLtr) {
            // Mirrors from the right padding edge, then sizes left from the drawable's intrinsic
            // width times scale rather than from starRatio.
            right = measuredWidth - paddingRight - left
            left = (right.toFloat() - star.intrinsicWidth * scale).toInt()
        }
        // One Drawable instance is drawn at several slots, so its bounds must be set right before
        // each draw.
        star.setBounds(left, top, right, bottom)
        star.draw(canvas)
    }

    /**
     * Example: 5 stars 40 px wide, spacing 8 and no padding give 4 * 8 + 5 * 40 = 232; AT_MOST
     * caps that at the spec size.
     */
    private fun measureWidth(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize
        }
        // Reads the first filled drawable's bounds, which drawStar may have scaled, and falls back
        // to the intrinsic width before the first draw.
        val starWidth = ratingDrawables[0].bounds.width().let { if (it == 0) ratingDrawables[0].intrinsicWidth else it }
        val desiredWidth = paddingLeft + paddingRight + ((maxRating - 1) * starSpacing + maxRating * starWidth)
        return if (specMode == MeasureSpec.AT_MOST) minOf(desiredWidth, specSize) else desiredWidth
    }

    private fun measureHeight(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize
        }
        // Padding plus one star height; bounds fall back to the intrinsic height like the width.
        val starHeight = ratingDrawables[0].bounds.height().let { if (it == 0) ratingDrawables[0].intrinsicHeight else it }
        val desiredHeight = paddingBottom + paddingTop + starHeight
        return if (specMode == MeasureSpec.AT_MOST) minOf(specSize, desiredHeight) else desiredHeight
    }

    private fun initAnimators() {
        // Cubic Bezier easing, set on clickSet below so that it applies to the child animations.
        val pathInterpolator = PathInterpolatorCompat.create(0.86f, 0f, 0.07f, 1.0f)

        // Star 1: starts immediately
        star1Set.playSequentially(star1GrowAnimator, star1ShrinkAnimator, star1SettleAnimator)
        // Swaps the slot to its filled drawable once growth ends, while shrink and settle are
        // still running.
        star1GrowAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                currentRatingDrawables[0] = star1Drawable
            }
        })

        // Star 2: starts 80ms after star 1 (stagger interval)
        star2Set.startDelay = 80
        star2Set.playSequentially(star2GrowAnimator, star2ShrinkAnimator, star2SettleAnimator)
        star2GrowAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                currentRatingDrawables[1] = star1Drawable
            }
        })

        // Star 3: starts 160ms after star 1 (2nd stagger)
        star3Set.startDelay = 160
        star3Set.playSequentially(star3GrowAnimator, star3ShrinkAnimator, star3SettleAnimator)
        // Also sets slots 0 to 2, so earlier slots end with this drawable.
        star3GrowAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                currentRatingDrawables[0] = star3Drawable
                currentRatingDrawables[1] = star3Drawable
                currentRatingDrawables[2] = star3Drawable
            }
        })

        // Star 4: starts 240ms after star 1 (3rd stagger)
        star4Set.startDelay = 240
        star4Set.playSequentially(star4GrowAnimator, star4ShrinkAnimator, star4SettleAnimator)
        star4GrowAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                currentRatingDrawables[0] = star5Drawable
                currentRatingDrawables[1] = star5Drawable
                currentRatingDrawables[2] = star5Drawable
                currentRatingDrawables[3] = star5Drawable
            }
        })

        // Star 5: starts 320ms after star 1 (4th stagger)
        star5Set.startDelay = 320
        star5Set.playSequentially(star5GrowAnimator, star5ShrinkAnimator, star5SettleAnimator)
        star4GrowAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                currentRatingDrawables[4] = star5Drawable
            }
        })

        // All stars run together with a shared path interpolator
        clickSet.interpolator = pathInterpolator
        // The child sets start together, and each waits out its own startDelay.
        clickSet.playTogether(star1Set, star2Set, star3Set, star4Set, star5Set)
    }

    /**
     * Must fill the lateinit drawables and both per-slot lists before any measure, draw or
     * animator callback reads them.
     */
    private fun initFromAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarRatingView)
            // Positional indexes into the styleable array; the rating defaults to 5 and is capped
            // at maxRating.
            ratingNum = typedArray.getInt(0, 5)
            if (ratingNum > maxRating) {
                ratingNum = maxRating
            }
            starSpacing = typedArray.getDimensionPixelSize(1, 0)
            typedArray.recycle()
        }
        backgroundDrawable = context.resources.getDrawable(com.didiglobal.driver.au.R.drawable.trip_end_v3_star_default)
        star1Drawable = context.resources.getDrawable(com.didiglobal.driver.au.R.drawable.trip_end_v3_star_clicked)
        star2Drawable = context.resources.getDrawable(com.didiglobal.driver.au.R.drawable.trip_end_v3_star_clicked)
        star3Drawable = context.resources.getDrawable(com.didiglobal.driver.au.R.drawable.trip_end_v3_star_clicked)
        star4Drawable = context.resources.getDrawable(com.didiglobal.driver.au.R.drawable.trip_end_v3_star_clicked)
        star5Drawable = context.resources.getDrawable(com.didiglobal.driver.au.R.drawable.trip_end_v3_star_clicked)
        // Seeds maxRating slots at scale 1.0 so the scaleStarN accessors can use indexes 0 to 4.
        for (i in 0 until maxRating) {
            currentRatingDrawables.add(backgroundDrawable)
            currentRatingScales.add(1.0f)
        }
        ratingDrawables.add(star1Drawable)
        ratingDrawables.add(star2Drawable)
        ratingDrawables.add(star3Drawable)
        ratingDrawables.add(star4Drawable)
        ratingDrawables.add(star5Drawable)
    }
}
