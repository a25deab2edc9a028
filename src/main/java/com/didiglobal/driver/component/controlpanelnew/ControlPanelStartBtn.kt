/*
 * Draws and animates a rounded start button whose background is painted in onDraw, in a color
 * chosen by night mode and the banned flag. show fades the text in while the background grows.
 * moveToStart and moveToBack each run a three-step AnimatorSet, in opposite orders: the text
 * shrinks and fades, the background shrinks and moves toward the center of the view returned by
 * viewRoot, and that target view pulses. While any animation runs, transitionState is not IDLE. In
 * that time onDraw uses the animated scale, alpha and offset fields, and touches and clicks are
 * refused. Every animation end or cancel settles the view through forceState and reports the
 * resulting state to the caller's listener.
 */
package com.didiglobal.driver.component.controlpanelnew

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.nightmode.sdk.NightModeManager
import com.didichuxing.nightmode.sdk.NightModeState
import com.didichuxing.nightmode.sdk.NightModeStateListener
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil

class ControlPanelStartBtn @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), NightModeStateListener {


    private var startText: TextView? = null

    //ban状态
    private var banned: Boolean = false

    /**
     * START and MOVE_TO_START share the value 3, and STOP and MOVE_TO_STOP share 2. state holds
     * IDLE, SHOW, START or STOP. transitionState holds IDLE, or SHOW or a MOVE_TO value while an
     * animation runs.
     */
    companion object {
        val IDLE = -1

        val SHOW = 1

        val START = 3

        val STOP = 2

        val MOVE_TO_START = 3

        val MOVE_TO_STOP = 2
    }

    /***
     * start 与 stop的变换动画
     */
    private var animator: Animator? = null

    /**
     * Shift of the drawn background from the view center, in pixels, set by the move animation.
     */
    private var offsetX: Float = 0.0f
    private var offsetY: Float = 0.0f

    /**
     * Supplies the target view that the move animation heads toward and the pulse scales. With no
     * target, moveToStart and moveToBack only cancel the current animation.
     */
    var viewRoot: TargetViewProvider? = null


    /**
     * Rebuilds the background so the banned color, which takes precedence over the night-mode
     * colors, is applied, then requests a redraw.
     */
    fun setBanned(banned: Boolean) {
        this.banned = banned
        background = createBackground(isNightMode(context),banned)
        postInvalidate()
    }

    /**
     * 标记位，如果开始就为SHOW
     *
     */
    private var state: Int = IDLE

    /**
     * Non-IDLE only between an animation's start and its end or cancel. isTransitioning, onDraw,
     * performClick and onTouchEvent all depend on it.
     */
    private var transitionState: Int = IDLE
        private set

    /**
     * 背景Drawable
     */
    private var background: ShadowDrawable

    /**
     *  动画参数缩放比
     */
    private var scale: Float = 0.0f

    /**
     * scale narrows the drawn width toward the view height in drawAnimated. innerScale shrinks
     * both dimensions around the center, and alpha sets the background's opacity. All three start
     * at 1.
     */
    private var innerScale: Float = 0.0f

    private var alpha = 0.0f

    init {
        // A FrameLayout skips onDraw by default, so this call is needed for the background to be
        // painted.
        setWillNotDraw(false)
        background = createBackground(isNightMode(context),banned)
        scale = 1.0f
        innerScale = 1.0f
        alpha = 1.0f
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        startText = findViewById(R.id.startTv)
    }


    override fun onDraw(canvas: Canvas) {
        // Only the animated path uses the scale, alpha and offset fields; the static path fills
        // the whole view at full opacity. Children are drawn after onDraw, so they sit over the
        // background.
        if(!isTransitioning()){
            drawStatic(canvas)
        }else{
            drawAnimated(canvas)
        }
        super.onDraw(canvas)
    }

    override fun performClick(): Boolean {
        // Clicks and touches are swallowed while any animation runs, so a tap cannot start a
        // second transition partway through.
        if (isTransitioning()) {
            return false
        }
        return super.performClick()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (isTransitioning()) return false
        return super.onTouchEvent(event)
    }

    fun show(controlPanelStateListener: ControlPanelStateListener? = null) {
        playShowAnimation(controlPanelStateListener)
    }

    fun moveToStart(controlPanelStateListener: ControlPanelStateListener?) {
        DriverLogger.getInstance().d3("ControlPanelStartBtn", "toStart")
        playTransition(true, controlPanelStateListener)
    }

    fun moveToBack(controlPanelStateListener: ControlPanelStateListener?) {
        DriverLogger.getInstance().d3("ControlPanelStartBtn", "toBack")
        playTransition(false, controlPanelStateListener)
    }

    /**
     * Cancels any running animation and applies a final look with no animation. SHOW and STOP
     * restore full size, opacity and position and make the view visible; IDLE and START hide it.
     * Any other value leaves visibility unchanged but is still stored in state.
     */
    fun forceState(newState: Int) {
        DriverLogger.getInstance().d3("ControlPanelStartBtn", "forceState - oldState:$state newState:$newState")
        cancelAnimation()
        when (newState) {
            IDLE -> {
                visibility = View.GONE
            }
            SHOW -> {
                resetScales()
                resetViews()
                resetTargetScale()
                visibility = View.VISIBLE
            }
            STOP -> {
                resetScales()
                resetViews()
                resetTargetScale()
                visibility = View.VISIBLE
            }
            START -> {
                visibility = View.GONE
            }

        }
        state = newState
        invalidate()
    }

    private fun resetScales(){
        scale = 1.0f
        scale = 1.0f
        innerScale = 1.0f
        alpha = 1.0f
        offsetX = 0.0f
        offsetY = 0.0f
    }

    private fun resetViews() {
        setAlpha(1.0f)
        translationY = 0.0f
        startText?.also {
            it.alpha = 1.0f
            it.scaleX = 1.0f
            it.scaleY = 1.0f
        }
    }

    private fun resetTargetScale() {
        // Undoes any leftover pulse scale on the target view.
        viewRoot?.getTargetView()?.also {
            it.scaleX = 1f
            it.scaleY = 1f
        }
    }

    /**
     * Prepares for a transition. For a move toward start, everything begins at full size and
     * opacity. For a move back, the background alpha and the text start at 0, and the reversed
     * animators bring them back up.
     */
    private fun resetAndHide(isStart : Boolean){
        resetScales()
        resetViews()
        resetTargetScale()
        if(!isStart){
            alpha = 0.0f
            startText?.also {
                it.alpha = 0.0f
            }
        }
    }

    fun isTransitioning() = transitionState != IDLE

    /**
     * 播放显示动画
     */
    private fun playShowAnimation(controlPanelStateListener: ControlPanelStateListener?) {
        DriverLogger.getInstance().d3("ControlPanelStartBtn", "showFirstAnim")
        cancelAnimation()
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        // Fades the text in and grows the background from nothing. scale stays 1 here, so the
        // drawn shape is as wide as the view is high: a 300×100 view draws a shape growing to
        // 100×100. Only at the end does forceState switch to the full-width static background.
        valueAnimator.addUpdateListener { it ->
            val value : Float = it.animatedValue as? Float? ?: return@addUpdateListener
            startText?.also {
                it.alpha = value
            }
            innerScale = value
            invalidate()
        }
        valueAnimator.addListener(object : SimpleAnimatorListener() {
            override fun onStarted(animator: Animator?, isReverse: Boolean) {
                super.onStarted(animator, isReverse)
                resetScales()
                resetViews()

                if(visibility!=View.VISIBLE){
                    visibility = View.VISIBLE
                }

                transitionState = SHOW
            }

            // Settles on SHOW through forceState, then notifies the listener.
            override fun onEnded(animator: Animator?, isReverse: Boolean) {
                super.onEnded(animator, isReverse)
                transitionState = IDLE
                state = ControlPanelStartBtn.SHOW
                forceState(state)
                controlPanelStateListener?.onStateChanged(state)
            }

            // A cancelled show reports IDLE, and forceState hides the view.
            override fun onCancelled(animator: Animator?) {
                super.onCancelled(animator)
                transitionState = IDLE
                state = ControlPanelStartBtn.IDLE
                forceState(state)
                controlPanelStateListener?.onStateChanged(state)
            }
        })
        valueAnimator.duration = 400
        valueAnimator.start()
        animator = valueAnimator
    }

    private fun playTransition(isStart: Boolean, controlPanelStateListener: ControlPanelStateListener?) {
        cancelAnimation()
        val textAnimation = createTextAnimator(isStart)
        val moveAnimation = createMoveAnimator(isStart)
        val pulseAnimator = createPulseAnimator(isStart)
        // If the text view or the target view is missing, one of the animators is null and no
        // transition starts.
        if (textAnimation != null && moveAnimation != null && pulseAnimator != null) {
            // Kept so a cancelled transition falls back to the state it started from.
            val oldState = state
            val animationSet = AnimatorSet()
            animationSet.addListener(object : SimpleAnimatorListener() {
                override fun onStarted(animator: Animator?, isReverse: Boolean) {
                    super.onStarted(animator, isReverse)
                    if(visibility != View.VISIBLE){
                        visibility = View.VISIBLE
                    }
                    resetAndHide(isStart)
                    if(isStart){
                        transitionState = MOVE_TO_START
                    }else{
                        transitionState = MOVE_TO_STOP
                    }
                }

                override fun onEnded(animator: Animator?, isReverse: Boolean) {
                    super.onEnded(animator, isReverse)
                    // transitionState was set in onStarted, so it records which direction this set
                    // ran. START or STOP is then applied without animation.
                    when(transitionState){
                        MOVE_TO_START -> {
                            state = START
                        }

                        MOVE_TO_STOP -> {
                            state = STOP
                        }

                    }
                    transitionState = IDLE
                    forceState(state)
                    controlPanelStateListener?.onStateChanged(state)
                }

                override fun onCancelled(animator: Animator?) {
                    super.onCancelled(animator)
                    state = oldState
                    transitionState = IDLE
                    forceState(state)
                    controlPanelStateListener?.onStateChanged(state)
                }
            })
            // Toward start: the text shrinks away, then the background moves and shrinks toward
            // the target, then the target pulses. Back: the pulse comes first, then the background
            // returns from the target and the text grows back, with each animator running its
            // values from 1 to 0.
            if (isStart)
                animationSet.playSequentially(textAnimation, moveAnimation, pulseAnimator)
            else
                animationSet.playSequentially(pulseAnimator,moveAnimation, textAnimation)

            animationSet.start()
            animator = animationSet
        }

    }

    /**
     * animator is cleared before cancel. When a cancel listener then calls forceState, its own
     * cancelAnimation finds nothing to cancel and does not recurse.
     */
    private fun cancelAnimation() {
        val currentAnimator = animator ?: return
        animator = null
        if (currentAnimator.isRunning)
            currentAnimator.cancel()
    }

    /***
     * 开始按钮文字的 缩放动画、透明度动画
     */
    private fun createTextAnimator(isShowAnim: Boolean): ValueAnimator? {
        //动画0.6倍大小
        val v = 0.6f
        //缩放增幅
        val zoomFloat: Float = 1.0f - v
        startText?.also { tv->
            val valueAnimator = if (isShowAnim) ValueAnimator.ofFloat(0f, 1f) else ValueAnimator.ofFloat(1f, 0f)
            // At value v the text scale is 1 - 0.4v and its alpha is 1 - v; for example, v = 0.5
            // gives scale 0.8 and alpha 0.5. The same value goes into scale, which drawAnimated
            // uses to narrow the background from full width toward the height.
            valueAnimator.addUpdateListener { it ->
                val value : Float = it.animatedValue as? Float? ?: return@addUpdateListener
                scale = value
                tv.scaleX = 1f - (zoomFloat * value)
                tv.scaleY = tv.scaleX
                tv.alpha = 1f-(1f*value)
                invalidate()
            }
            return valueAnimator
        }
        return null
    }

    /***
     * 开始按钮位移、缩小动画
     */
    private fun createMoveAnimator(isShowAnim: Boolean): ValueAnimator? {
        viewRoot?.getTargetView()?.also { view->
            //目标view的位置和大小
            val location = IntArray(2)
            // Screen positions of both views are read once, when the animator is built, so later
            // layout changes do not alter the path.
            view.getLocationOnScreen(location)
            val endBoundLeft = location[0].toFloat() //左
            val endBoundTop = location[1].toFloat() //顶部

            val endBoundMidX = endBoundLeft + view.measuredWidth.toFloat() / 2 //中心点x
            val endBoundMidY = endBoundTop + view.measuredHeight.toFloat() / 2 //中心点y


            getLocationOnScreen(location)
            //当前view的位置和大小
            val currentBoundLeft = location[0].toFloat() //左
            val currentBoundTop = location[1].toFloat() //顶部
            val currentBoundMidX = currentBoundLeft + measuredWidth.toFloat() / 2 //中心点x
            val currentBoundMidY = currentBoundTop + measuredHeight.toFloat() / 2  //中心点y
            //距离距离(中心点距离距离)
            val distanceX = endBoundMidX  - currentBoundMidX
            val distanceY =endBoundMidY- currentBoundMidY
            val valueAnimator = if (isShowAnim)
                ValueAnimator.ofFloat(0f, 1f)
            else
                ValueAnimator.ofFloat(1f, 0f)
            valueAnimator.addUpdateListener { it ->
                val value = it.animatedValue as? Float? ?: return@addUpdateListener
                // Background alpha and innerScale both fall as 1 - value, while the offsets grow
                // as value times the distance. At value 1 the background is invisible, zero-sized
                // and centered on the target.
                alpha = 1f-(1f*value)
                innerScale =  alpha

                offsetX = distanceX * value
                offsetY = distanceY * value
                invalidate()
            }
            valueAnimator.apply {
                //开始慢、后面快
                interpolator = AccelerateInterpolator()
            }
            return valueAnimator
        }
        return null
    }

    /**
     * 目标view的缩放动画
     */
    private fun createPulseAnimator(isShowAnim: Boolean): ValueAnimator? {
        viewRoot?.getTargetView()?.also { view->
            val valueAnimator = ValueAnimator.ofFloat(1.0f, 1.2f, 1.0f)
            valueAnimator.addUpdateListener { it ->
                val value = it.animatedValue as? Float? ?: return@addUpdateListener
                view.scaleX = value
                view.scaleY = value
            }
            return valueAnimator
        }
        return null
    }

    private fun drawStatic(canvas: Canvas) {
        // Full opacity over the full measured size.
        background.alpha = 255
        background.setBounds(0, 0, measuredWidth, measuredHeight)
        background.draw(canvas)
    }

    private fun drawAnimated(canvas: Canvas) {
        //缩放后的宽
        val newWidth = measuredWidth - (measuredWidth - measuredHeight) * scale
        //透明度
        background.alpha = (255 * alpha).toInt()
        // The width before this goes from the full width at scale 0 to the height at scale 1;
        // width 300, height 100 and scale 0.5 give 300 - 200 × 0.5 = 200. innerScale 0.5 then
        // makes the shape 100×50, placed at left = 150 - 50 + offsetX and top = 50 - 25 + offsetY.
        val sizeWidth = newWidth * innerScale
        val sizeHeight = measuredHeight * innerScale

        val left = measuredWidth.toFloat() / 2 - sizeWidth / 2  + offsetX
        val top = measuredHeight / 2 - sizeHeight / 2  + offsetY
        val right = left  + sizeWidth
        val bottom = top + sizeHeight
        background.setBounds(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
        background.draw(canvas)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with removeListener in onDetachedFromWindow, so night-mode changes are received
        // only while the view is in a window.
        NightModeManager.getInstance(context).addListener(this, true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        NightModeManager.getInstance(context).removeListener(this)
    }

    /**
     * A null state is ignored. Otherwise the background is rebuilt, still using the banned color
     * while banned is set.
     */
    override fun onNightModeStateChange(nightModeState: NightModeState?) {
        if (nightModeState == null) {
            return
        }
        background = createBackground(nightModeState == NightModeState.NIGHT, banned)
        postInvalidate()
    }

    private fun isNightMode(context: Context): Boolean {
        return NightModeManager.getInstance(context).getCurrentState() == NightModeState.NIGHT
    }


    /**
     * Builds a fresh drawable on each call. banned selects one fixed color regardless of night
     * mode; otherwise night and day each get their own color.
     */
    private fun createBackground(isNightMode: Boolean, banned : Boolean): ShadowDrawable {
        return if (banned) {
             ShadowDrawable().apply {
                cornerRadius = 1000f
                AssitHookUtil.setColor(this,  Color.parseColor("#CCCCCC"))
            }
        } else {
            ShadowDrawable().apply {
                cornerRadius = 1000f
                if (isNightMode) {
                    AssitHookUtil.setColor(this, Color.parseColor("#17B573"))
                } else {
                    AssitHookUtil.setColor(this, Color.parseColor("#41C47B"))
                }
            }
        }
    }
}
