/*
 * Draws one filled rounded bar, centred vertically and spanning the full width. Its height is the
 * measured height times progress times an animated scale, and never less than 5% of the measured
 * height. startWave stores the target progress and runs the scale from 0 to 1 and back over 300 ms
 * each way; when the animator ends, stopWave clears the animating flag. While animating, each draw
 * also schedules another redraw 1600 ms later, on top of the animator's own invalidations.
 */
package com.didi.safetoolkit.business.triprecording.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import com.didiglobal.R

class RecordWaveLine @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr){

    private var color:Int = Color.BLUE
    private val paint = Paint()
    /**
     * Used only as the delay between redraws scheduled from onDraw, not as the animator's
     * duration.
     */
    private val animationDuration = 1600L
    private var valueAnimator = ValueAnimator.ofFloat(0f,1f)
    private val minHeightRatio =0.05f
    private var progress:Float = 0f
    /**
     * Starts at 1 and ends at 0 after a full forward-and-reverse run, so a bar that has finished
     * waving is drawn at the 5% minimum.
     */
    private var scale:Float = 1f
    private val rect = RectF()
    private val cornerRadius = 10f
    @Volatile
    private var animating:Boolean = false
    

    init {
        attrs?.also {
            val typed = context.theme.obtainStyledAttributes(it, R.styleable.SfRecordWaveView,0,0)
            // Index 0 of the SfRecordWaveView attribute array holds the bar colour, defaulting to
            // blue.
            color = typed.getColor(0, Color.BLUE)
            typed.recycle()
        }
        paint.color = color
        paint.style = Paint.Style.FILL
        setWillNotDraw(false)
    }

    fun isAnimating():Boolean = animating

    fun  startWave(progress:Float){
        // A call during a running wave is ignored, so the first progress is kept until the bar
        // finishes.
        if (animating) {
            return
        }
        this.progress = progress
        valueAnimator.duration = 300L
        // One repeat in REVERSE mode plays 0 to 1 and then 1 to 0, 600 ms in total.
        valueAnimator.repeatCount = 1
        valueAnimator.repeatMode = ValueAnimator.REVERSE
        valueAnimator.interpolator = AccelerateDecelerateInterpolator()
        valueAnimator.addUpdateListener {
            scale = it.animatedValue as Float
            invalidate()
        }
        valueAnimator.addListener(object :Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                stopWave()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        valueAnimator.start()
        // Set after start(); RecordWaveView reads it through isAnimating to find a free bar.
        animating = true
    }
    
    fun stopWave(){
        valueAnimator.cancel()
        animating = false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Uses the spec sizes whatever their mode; the bar's final bounds come from the parent's
        // layout call.
        setMeasuredDimension( MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.getSize(heightMeasureSpec))
    }
    
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        
        // With measuredHeight 200, progress 0.24 and scale 0.5 the bar is 24 px; anything under 10
        // px (5% of 200) is raised to 10.
        var height = measuredHeight * progress*scale
        if (height < measuredHeight * minHeightRatio) {
            height =  measuredHeight * minHeightRatio
        }
        // this.height / 2 is integer division before the float half-height is subtracted, so
        // height 200 and a 24 px bar give a top of 88.
        val y = this.height /2 - height /2
        val width = this.width.toFloat()
        rect.also { 
            it.left = 0f
            it.top = y
            it.right = width
            it.bottom = y+height
        }
        canvas?.drawRoundRect(rect,cornerRadius,cornerRadius,paint)
        // Redraws are rescheduled only while animating; after stopWave the chain ends at the next
        // draw.
        if (animating) {
            postInvalidateDelayed(animationDuration)
        }
    }
    
}
