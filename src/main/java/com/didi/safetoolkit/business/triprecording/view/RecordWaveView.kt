/*
 * Lays out a row of 31 thin RecordWaveLine bars and drives them as a random audio-level animation.
 * startWave runs an endless 100 ms integer sweep. On each animator update it picks a bar index and
 * a random height, then hands them to the first bar from that index onward that is not already
 * waving. Bars near either end, and about 40% of picks, get a flat 10% height, so most movement
 * shows in the middle. The gap between bars is recomputed whenever the size changes, and layout
 * then places the bars left to right.
 */
package com.didi.safetoolkit.business.triprecording.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import com.didiglobal.R

import java.util.ArrayList
import java.util.Random

/**
 * 录音动画View
 */
class RecordWaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ViewGroup(context, attrs, defStyleAttr) {

    private var lineWidth = 20
    private var lineGap = 30
    private val lineCount = 30
    private val lines = ArrayList<RecordWaveLine>()
    /**
     * Sweeps 1 to 28 (lineCount-2); the forward scan in startWave can push the index to 29, so bar
     * 30 is never started.
     */
    private var valueAnimator = ValueAnimator.ofInt(1,lineCount-2)
    @Volatile
    private var animating:Boolean = false

    init {
        attrs?.also { 
            val typed = context.theme.obtainStyledAttributes(it, R.styleable.SfRecordWaveView,0,0)
            // Index 1 holds the bar width as a dimension in pixels, truncated to Int; the default
            // 20 is also a pixel value.
            lineWidth = typed.getDimension(1, lineWidth.toFloat()).toInt()
            typed.recycle()
        }
        // 0..lineCount is inclusive, which gives 31 bars, and every bar gets the same attrs, so
        // all share the colour attribute.
        for (i in 0..lineCount) {
            val line = RecordWaveLine(context,attrs,defStyleAttr)
            line.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            lines.add(line)
            addView(line)
        }
    }
    
    fun startWave() {
        if (animating) return
        valueAnimator.duration = 100L
        valueAnimator.repeatCount = ValueAnimator.INFINITE
        valueAnimator.interpolator = LinearInterpolator()
        // Clearing old update listeners stops repeated start/stop cycles from stacking handlers
        // that would start several bars per update.
        valueAnimator.removeAllUpdateListeners()
        valueAnimator.addUpdateListener {
            var index = it.animatedValue as Int
            
            val random = Random().nextInt(100)
            
            val progress = 
                if (random < 40 || index < 5 || index > lineCount-5) {
                0.1f 
            } else {
                val ratio = if (random < 95) 0.4f else 0.7f
                ratio *(random)/100
            }
            // 查找一个可用的的动画View
            while (index < (lineCount -1) && lines[index].isAnimating()) {
                index++
            }
            lines[index].startWave(progress)
        }
        valueAnimator.start()
        animating = true
    }
    
    fun stopWave(){
        // Only the sweep is cancelled; bars that are already waving finish their own 600 ms
        // animation.
        animating = false
        valueAnimator.cancel()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Each bar is measured against this view's own specs, but onLayout sets its final width.
        lines.forEach {
            measureChild(it,widthMeasureSpec,heightMeasureSpec)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Width left after the lineCount+1 bars is split into lineCount+2 gaps with integer division. For example, w=1000
        // with lineWidth 20 gives (1000-620)/32 = 11.
        lineGap = (w - lineWidth*(lineCount+1))/(lineCount+2)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Bars start one gap in and advance by lineWidth+lineGap, so with gap 11 and width 20 bar
        // i sits at 11+31i and the last one spans 941 to 961, each at full measured height.
        var left = lineGap
        lines.forEach { 
            it.layout(left,0,left +lineWidth,measuredHeight)
            left  += lineWidth+lineGap
        }
    }

}
