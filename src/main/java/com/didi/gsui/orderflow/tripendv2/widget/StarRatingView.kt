/*
 * Draws a row of maxStars star drawables whose fill shows an integer rating, lets a tap choose a
 * new rating, and runs two scale animations. On attach, a staggered entrance animation grows and
 * shrinks each star in turn while its listeners swap per-star drawables in
 * currentRatingDrawableList. onDraw reads that list and the per-star scales only while the
 * animating flag is set; otherwise it paints every filled star with the one drawable picked for
 * the whole rating. A tap maps its x position to a rating, stores it through applyRating, notifies
 * the listener and replays a short pulse on clickScale. onMeasure sets starHeight and starWidth,
 * which both tap mapping and drawStar depend on.
 */
package com.didi.gsui.orderflow.tripendv2.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.animation.PathInterpolatorCompat
import com.didiglobal.R
import kotlin.math.max
import kotlin.math.min

open class StarRatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0)
        : View(context, attrs, defStyleAttr) {

    /**
     * Pixel gap between adjacent star slots, read from attribute index 1 with a default of 0.
     */
    private var starSpacing: Int = 0
    /**
     * Empty-star drawable for unfilled slots; its intrinsic size also sets the star aspect ratio
     * and the tap width before measurement.
     */
    private lateinit var ratingBackgroundDrawable: Drawable
    /**
     * Holds a single listener, and setting it again replaces the old one; applyRating checks
     * isInitialized, so no callback fires until one is set.
     */
    private lateinit var ratingBarChangeListener: OnRatingBarChangeListener
    /**
     * True from the start of the entrance animation until its end listener runs, including the 320
     * ms start delay, during which the filled stars still show the background drawable.
     */
    private var animating = false

    interface OnRatingBarChangeListener {
        /**
         * Notification that the rating has changed.
         *
         * @param ratingBar The view whose rating has changed.
         * @param rating The requested rating.
         * @param fromUser Whether the change was marked as coming from the user.
         */
        fun onRatingChanged(ratingBar: StarRatingView, rating: Int, fromUser: Boolean)
    }

    /**
     * Both stay 0 until the first onMeasure.
     */
    private var starHeight = 0f
    private var starWidth = 0f

    /**
     * The star listeners read these fields when they fire, so drawables replaced by
     * setIsNewStarColor are also used by later entrance animations.
     */
    private lateinit var rating1Drawable: Drawable

    private lateinit var rating2Drawable: Drawable

    private lateinit var rating3Drawable: Drawable

    private lateinit var rating4Drawable: Drawable

    private lateinit var rating5Drawable: Drawable

    /**
     * ratingDrawables, the per-star lists and scaleStar1..5 all hold exactly five entries, so a
     * larger maxStars would index past them.
     */
    private var maxStars = 5

    /**
     * This default of 3 survives only when attrs is null; with attrs the attribute default is 5.
     */
    private var rating = 3

    /**
     * Indexed by rating - 1: the single drawable used for every filled star at that rating.
     */
    private val ratingDrawables: MutableList<Drawable> = ArrayList(5)

    /**
     * Outside the entrance animation, onDraw applies this scale to every star, so each pulse frame
     * redraws the whole row.
     */
    private var clickScale = 1f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * ObjectAnimator cannot reach these private setters, so update listeners apply the animated
     * values to clickScale (and scaleStar1..5 below).
     */
    private val clickScaleUpAnimator: ObjectAnimator = ObjectAnimator.ofFloat(this, "clickScale", 1f, 1.2f).setDuration(120)

    private val clickScaleDownAnimator: ObjectAnimator = ObjectAnimator.ofFloat(this, "clickScale", 1.2f, 1f).setDuration(150)

    private val clickAnimatorSet: AnimatorSet = AnimatorSet()

    private var currentRatingDrawableList = ArrayList<Drawable>(5)

    /**
     * Backing store for scaleStar1..5; each entry is 1f at rest.
     */
    private var currentRatingScaleList = ArrayList<Float>(5)

    private fun setupClickAnimation(){
        // The pulse goes 1f to 1.2f and back, 270 ms in total.
        clickAnimatorSet.playSequentially(clickScaleUpAnimator, clickScaleDownAnimator)
        clickScaleUpAnimator.addUpdateListener { clickScale = it.animatedValue as Float }
        clickScaleDownAnimator.addUpdateListener { clickScale = it.animatedValue as Float }
        clickAnimatorSet.interpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f)
    }

    /**
     * Both branches start the set; cancelling first stops a pulse in progress so the new tap
     * replays it from the beginning.
     */
    private fun restartClickAnimation(){
        if(clickAnimatorSet.isRunning){
            clickAnimatorSet.cancel()
            clickAnimatorSet.start()
        } else {
            clickAnimatorSet.start()
        }
    }

    fun getRating(): Int {
        return rating
    }

    /**
     * Each star grows from 1f to 1.4f over 200 ms, then shrinks back over 90 ms.
     */
    private val star1UpAnimator: ObjectAnimator = ObjectAnimator.ofFloat(this, "scaleStar1", 1f, 1.4f).setDuration(200)

    private val star1DownAnimator: ObjectAnimator = ObjectAnimator.ofFloat(this, "scaleStar1", 1.4f, 1f).setDuration(90)

    private val star1AnimatorSet = AnimatorSet()

    private val star2UpAnimator: ObjectAnimator = ObjectAnimator.ofFloat(this, "scaleStar2", 1f, 1.4f).setDuration(200)

    private val star2DownAnimator: ObjectAnimator = ObjectAnimator.ofFloat(this, "scaleStar2", 1.4f, 1f).setDuration(90)

    private val star2AnimatorSet = AnimatorSet()

    private val star3UpAnimator: ObjectAnimator = ObjectAnimator.ofFloat(this, "scaleStar3", 1f, 1.4f).setDuration(200)

    private val star3DownAnimator: ObjectAnimator = ObjectAnimator.ofFloat(this, "scaleStar3", 1.4f, 1f).setDuration(90)

    private val star3AnimatorSet = AnimatorSet()

    private val star4UpAnimator: ObjectAnimator = ObjectAnimator.ofFloat(this, "scaleStar4", 1f, 1.4f).setDuration(200)

    private val star4DownAnimator: ObjectAnimator = ObjectAnimator.ofFloat(this, "scaleStar4", 1.4f, 1f).setDuration(90)

    private val star4AnimatorSet = AnimatorSet()

    private val star5UpAnimator: ObjectAnimator = ObjectAnimator.ofFloat(this, "scaleStar5", 1f, 1.4f).setDuration(200)

    private val star5DownAnimator: ObjectAnimator = ObjectAnimator.ofFloat(this, "scaleStar5", 1.4f, 1f).setDuration(90)

    private val star5AnimatorSet = AnimatorSet()

    private val ratingAnimatorSet = AnimatorSet()

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below every list and animator it touches, or they would still be null here.
     */
    init {
        loadAttributes(context, attrs)
        setupClickAnimation()
        setupStarAnimations()
    }

    /**
     * The setter needs currentRatingScaleList to be filled, which loadAttributes does before any
     * animator can run.
     */
    private var scaleStar1: Float
        get() = currentRatingScaleList[0]
        set(value) {
            currentRatingScaleList[0] = value
            invalidate()
        }

    private var scaleStar2: Float
        get() = currentRatingScaleList[1]
        set(value) {
            currentRatingScaleList[1] = value
            invalidate()
        }

    private var scaleStar3: Float
        get() = currentRatingScaleList[2]
        set(value) {
            currentRatingScaleList[2] = value
            invalidate()
        }

    private var scaleStar4: Float
        get() = currentRatingScaleList[3]
        set(value) {
            currentRatingScaleList[3] = value
            invalidate()
        }

    private var scaleStar5: Float
        get() = currentRatingScaleList[4]
        set(value) {
            currentRatingScaleList[4] = value
            invalidate()
        }

    private fun setupStarAnimations(){

        val interpolator = PathInterpolatorCompat.create(0.86f, 0.0f, 0.07f, 1.0f)

        star1UpAnimator.addUpdateListener { scaleStar1 = it.animatedValue as Float }
        star1DownAnimator.addUpdateListener { scaleStar1 = it.animatedValue as Float }
        star2UpAnimator.addUpdateListener { scaleStar2 = it.animatedValue as Float }
        star2DownAnimator.addUpdateListener { scaleStar2 = it.animatedValue as Float }
        star3UpAnimator.addUpdateListener { scaleStar3 = it.animatedValue as Float }
        star3DownAnimator.addUpdateListener { scaleStar3 = it.animatedValue as Float }
        star4UpAnimator.addUpdateListener { scaleStar4 = it.animatedValue as Float }
        star4DownAnimator.addUpdateListener { scaleStar4 = it.animatedValue as Float }
        star5UpAnimator.addUpdateListener { scaleStar5 = it.animatedValue as Float }
        star5DownAnimator.addUpdateListener { scaleStar5 = it.animatedValue as Float }

        // When star 1 reaches full size, slot 0 switches from the background to rating1Drawable.
        star1AnimatorSet.playSequentially(star1UpAnimator, star1DownAnimator)
        star1UpAnimator.addListener(object : AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                currentRatingDrawableList[0] = rating1Drawable
            }
        })

        // The 90 ms steps stagger the stars; for example, star 3 starts 320 + 180 = 500 ms after
        // start(), peaks at 700 ms and settles at 790 ms.
        star2AnimatorSet.startDelay = 90
        star2AnimatorSet.playSequentially(star2UpAnimator, star2DownAnimator)
        star2UpAnimator.addListener(object : AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                currentRatingDrawableList[1] = rating1Drawable
            }
        })

        star3AnimatorSet.startDelay = 180
        star3AnimatorSet.playSequentially(star3UpAnimator, star3DownAnimator)
        // This listener recolors slots 0 to 2 together, and the star 4 listener recolors slots 0
        // to 3, so earlier stars change color as the row fills.
        star3UpAnimator.addListener(object : AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                currentRatingDrawableList[0] = rating3Drawable
                currentRatingDrawableList[1] = rating3Drawable
                currentRatingDrawableList[2] = rating3Drawable
            }
        })

        star4AnimatorSet.startDelay = 270
        star4AnimatorSet.playSequentially(star4UpAnimator, star4DownAnimator)
        star4UpAnimator.addListener(object : AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                currentRatingDrawableList[0] = rating5Drawable
                currentRatingDrawableList[1] = rating5Drawable
                currentRatingDrawableList[2] = rating5Drawable
                currentRatingDrawableList[3] = rating5Drawable
            }
        })

        star5AnimatorSet.startDelay = 360
        star5AnimatorSet.playSequentially(star5UpAnimator, star5DownAnimator)
        star5UpAnimator.addListener(object : AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                currentRatingDrawableList[4] = rating5Drawable
            }
        })

        // The outer set plays the five star sets together, so only their own start delays stagger
        // them, all behind this 320 ms delay.
        ratingAnimatorSet.startDelay = 320
        ratingAnimatorSet.interpolator = interpolator
        ratingAnimatorSet.playTogether(star1AnimatorSet, star2AnimatorSet, star3AnimatorSet, star4AnimatorSet, star5AnimatorSet)
    }

    private fun startRatingAnimation(){
        // Clearing the old listeners first keeps repeated attaches from stacking end listeners on
        // the shared set.
        ratingAnimatorSet.removeAllListeners()
        ratingAnimatorSet.addListener(object : AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                animating = false
            }
        })
        ratingAnimatorSet.start()
        // The end callback fires only after the start delay and the animation have finished, so
        // setting the flag after start() is not overwritten.
        animating = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The entrance animation replays on every attach, and currentRatingDrawableList keeps the
        // drawables swapped in by earlier runs.
        startRatingAnimation()
    }

    private fun loadAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarRatingView)
            // attribute index 0: rating, index 1: spacing between stars
            rating = typedArray.getInt(0, 5)
            // Only the upper bound is clamped; a negative attribute value is stored as is.
            if (rating > maxStars)
                rating = maxStars

            starSpacing = typedArray.getDimensionPixelSize(1, 0)
            // The TypedArray must be recycled after reading it, and before the method continues.
            typedArray.recycle()
        }

        ratingBackgroundDrawable = context.resources.getDrawable(com.didiglobal.driver.au.R.drawable.trip_end_v2_star_default)
        rating1Drawable = context.resources.getDrawable(com.didiglobal.driver.au.R.drawable.trip_end_v2_star_1_2)
        rating2Drawable = context.resources.getDrawable(com.didiglobal.driver.au.R.drawable.trip_end_v2_star_1_2)
        rating3Drawable = context.resources.getDrawable(com.didiglobal.driver.au.R.drawable.trip_end_v2_star_3)
        rating4Drawable = context.resources.getDrawable(com.didiglobal.driver.au.R.drawable.trip_end_v2_star_4_5)
        rating5Drawable = context.resources.getDrawable(com.didiglobal.driver.au.R.drawable.trip_end_v2_star_4_5)

        // One background entry and one 1f scale per star, so both lists match maxStars.
        for (i in 0 until maxStars){
            currentRatingDrawableList.add(ratingBackgroundDrawable)
            currentRatingScaleList.add(1f)
        }

        ratingDrawables.add(rating1Drawable)
        ratingDrawables.add(rating2Drawable)
        ratingDrawables.add(rating3Drawable)
        ratingDrawables.add(rating4Drawable)
        ratingDrawables.add(rating5Drawable)
    }

    fun applyRating(rating: Int, fromUser: Boolean = true) {
        // For example, applyRating(8) stores 5.
        val fixedRating = min(maxStars, rating)
        // A repeated value returns here without redrawing or calling the listener.
        if (fixedRating == this.rating) {
            return
        }
        this.rating = fixedRating

        // postInvalidate can be called from any thread, unlike invalidate.
        postInvalidate()
        if (::ratingBarChangeListener.isInitialized)
            ratingBarChangeListener.onRatingChanged(this, rating, fromUser)
    }

    /**
     * Sets the rating in code with fromUser false, which is passed on to the listener.
     */
    fun setRating(rating: Int) {
        applyRating(rating, false)
    }

    fun setIsNewStarColor(isNew: Boolean) {
        if (isNew){
            // If this returns null, none of the drawables change.
            val new4_5_starDrawable = ResourcesCompat.getDrawable(context.resources, com.didiglobal.driver.au.R.drawable.trip_end_v2_star_4_5, null)
            new4_5_starDrawable?.let {
                this.rating1Drawable = it
                this.rating2Drawable = it
                this.rating3Drawable = it
                this.rating4Drawable = it
                this.rating5Drawable = it
                try {
                    // No redraw is requested here, so the new drawables appear on the next draw
                    // pass.
                    for (i in 0 until maxStars){
                        ratingDrawables[i] = it
                    }
                } catch (e: Exception){
                    // ignored: keep the drawables replaced so far
                }
            }
        }
    }

    fun setOnRatingBarChangeListener(ratingBarChangeListener: OnRatingBarChangeListener) {
        this.ratingBarChangeListener = ratingBarChangeListener
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Before the first measure, starWidth is 0, so the background's intrinsic width is
                // used instead.
                var w = starWidth.toInt()
                if (w == 0) w = ratingBackgroundDrawable.intrinsicWidth
                // For example, with paddingLeft 10, w 40 and starSpacing 8, x = 70 gives 60 / 48 =
                // 1.25, truncated to 1, so the rating is 2.
                val rating = ((event.x - paddingLeft) / (w + starSpacing)).toInt() + 1
                // In RTL the slot index is mirrored: rating 2 becomes 5 + 1 - 2 = 4. In LTR, a tap
                // past the last star gives a value above maxStars, which applyRating clamps.
                applyRating(if (layoutDirection != LAYOUT_DIRECTION_LTR) max(1, maxStars + 1 - rating) else rating)
                // The pulse plays even when the tapped rating is unchanged.
                restartClickAnimation()
            }
        }
        // Every event is consumed and super is never called, so onTouchEvent and any touch or
        // click listeners on this view never run.
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredHeight = measureHeight(heightMeasureSpec)
        val measuredWidth = measureWidth(widthMeasureSpec)
        val desiredHeight = ratingBackgroundDrawable.intrinsicHeight
        val heightWithoutPadding = measuredHeight - paddingTop - paddingBottom
        // The star height is the intrinsic height, capped at the height left inside the padding.
        val minH = if (desiredHeight > heightWithoutPadding) heightWithoutPadding else desiredHeight
        starHeight = minH.toFloat()
        // Keeps the background's aspect ratio; for example, a 48x46 drawable with starHeight 40
        // gives a starWidth of about 41.7.
        starWidth = starHeight * ratingBackgroundDrawable.intrinsicWidth / ratingBackgroundDrawable.intrinsicHeight
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A rating of 0 makes index -1, which throws and falls back to the last drawable; no
        // filled star is drawn in that case anyway.
        val ratingDrawable = try {
            ratingDrawables[this.rating - 1]
        } catch (e: IndexOutOfBoundsException) {
            ratingDrawables.last()
        }
        val ratingCount = this.rating
        // While animating, this local is overwritten with each filled star's scale, and the last
        // value carries into the empty-star loop below.
        var clickScale = this.clickScale
        val isLtr = layoutDirection == LAYOUT_DIRECTION_LTR
        var startPadding = paddingLeft
        val topPadding = paddingTop
        val starW = ratingBackgroundDrawable.intrinsicWidth
        var i = 0
        while (i < ratingCount) {
            var drawable = ratingDrawable
            // During the entrance animation, each slot uses its own drawable and scale instead of
            // the shared rating drawable.
            if (animating){
                drawable = currentRatingDrawableList[i]
                clickScale = currentRatingScaleList[i]
            }
            drawStar(canvas, isLtr, clickScale, drawable, startPadding, topPadding)
            i++
            startPadding += starWidth.toInt() + starSpacing
        }

        // The remaining slots up to maxStars get the empty-star background.
        while (i < maxStars) {
            drawStar(canvas, isLtr, clickScale, ratingBackgroundDrawable, startPadding, topPadding)
            i++
            startPadding += starWidth.toInt() + starSpacing
        }
    }

    private fun drawStar(canvas: Canvas, isLtr: Boolean, scale: Float, drawable: Drawable, startPadding: Int, topPadding: Int) {
        // Scales around the slot center; for example, startPadding 10, starWidth 40 and scale 1.2
        // give center 30, half-width 24, left 6 and right 54.
        val centerScaledX = (startPadding + starWidth + startPadding) / 2f
        val halfScaledW = starWidth * scale / 2f
        val centerScaledY = (topPadding + starHeight + topPadding) / 2f
        val halfScaledH = starHeight * scale / 2f
        var left = (centerScaledX - halfScaledW).toInt()
        var right = (centerScaledX + halfScaledW).toInt()
        val top = (centerScaledY - halfScaledH).toInt()
        val bottom = (centerScaledY + halfScaledH).toInt()
        // Mirrors the slot across the content area; for example, measuredWidth 300 with 10 px
        // paddings turns left 6 into right 294 and left 246.
        if (!isLtr) {
            right = measuredWidth - paddingRight - (left - paddingLeft)
            left = (right - starWidth * scale).toInt()
        }
        // The same Drawable instance is drawn for several stars, so its bounds must be set right
        // before each draw.
        drawable.setBounds(left, top, right, bottom)
        drawable.draw(canvas)
    }

    private fun measureWidth(measureSpec: Int): Int {
        val measureMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        val measuredWidth: Int

        // EXACTLY uses the parent's size as given, even if the stars do not fit.
        if (measureMode == MeasureSpec.EXACTLY) {
            measuredWidth = specSize
        } else {
            // These bounds were set by drawStar the last time this drawable was drawn (possibly
            // scaled); while they are empty, the intrinsic width is used.
            var w = ratingDrawables[0].bounds.width()
            if (w == 0) w = ratingDrawables[0].intrinsicWidth
            // For example, 10 + 10 padding, w 40 and spacing 8 give 20 + 200 + 32 = 252.
            val desiredWidth = paddingLeft + paddingRight + w * maxStars +
                    starSpacing * (maxStars - 1)

            // AT_MOST caps the desired width at the offered size; UNSPECIFIED takes it whole.
            measuredWidth = if (measureMode == MeasureSpec.AT_MOST) {
                Math.min(desiredWidth, specSize)
            } else {
                desiredWidth
            }
        }

        return measuredWidth
    }

    private fun measureHeight(measureSpec: Int): Int {
        val measureMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        val measuredHeight: Int

        if (measureMode == MeasureSpec.EXACTLY) {
            measuredHeight = specSize
        } else {
            // Works like the width case: drawn bounds first, then the intrinsic height, plus the
            // vertical padding.
            var h = ratingDrawables[0].bounds.height()
            if (h == 0) h = ratingDrawables[0].intrinsicHeight
            val desiredHeight = h + paddingBottom + paddingTop

            measuredHeight = if (measureMode == MeasureSpec.AT_MOST) {
                Math.min(specSize, desiredHeight)
            } else {
                desiredHeight
            }
        }

        return measuredHeight
    }
}
