/*
 * Draws a circle that grows and fades on a transparent surface over the window, starting again
 * from a small radius each time it reaches its limit. Frames are drawn on a private HandlerThread:
 * run() paints one frame and sends message 0x42, whose callback posts run() again, so each frame
 * queues the next about 15 ms later. startRipple, stopRipple, run and surfaceDestroyed change
 * surfaceCreated, drawing and the thread fields while holding the view's own lock. targetRipple
 * keeps a start request made before the surface exists, and surfaceCreated replays it.
 */
package com.didiglobal.driver.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import com.didi.sdk.util.ResourceUtils
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.au.R
import com.garvidor.didi.util.ScreenUtils

class RippleSurfaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : SurfaceView(context, attrs, defStyleAttr), SurfaceHolder.Callback, Runnable {
    private var canvas: Canvas? = null
    /**
     * Set by the surface callbacks and read by run() on the drawing thread; frames are drawn only
     * while it is true.
     */
    @Volatile
    var surfaceCreated: Boolean = false
    /**
     * Remembers that a ripple was asked for even when the surface was not ready, so surfaceCreated
     * can start it later.
     */
    @Volatile
    var targetRipple: Boolean = false
    private var rippleRadius = 10.0f
    private var alpha = 0x96
    /**
     * Only a starting value; run() replaces it with 70% of the view width on every frame.
     */
    private var maxRadius = ScreenUtils.dpToPx(350f)
    private val rippleStep = ScreenUtils.dpToPx(2f)
    private var maxAlpha = 0x96
    private val paint = Paint()
    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null

    init {
        DriverLogger.getInstance().d3("RippleView", "init")
        // Putting the surface on top with a translucent format lets cleared pixels show the window
        // underneath.
        RippleSurfaceView@ setZOrderOnTop(true)
        val holder = getHolder()
        holder?.setFormat(PixelFormat.TRANSLUCENT)

        paint.color = ResourceUtils.getColor(DriverApplication.getInstance().application,R.color.global_homepage_control_panel_green)
        paint.isAntiAlias = true

        // The thread already runs after construction; stopRipple may quit it and null it, and
        // startRipple then builds a new one.
        if (handlerThread == null) {
            handlerThread = HandlerThread("SurfaceViewThread")
            handlerThread!!.start()
        }
    }

    /**
     * Takes effect only when the surface exists and no loop is running; each real start resets the
     * radius and schedules the first frame 500 ms later on the drawing thread.
     */
    fun startRipple() {
        synchronized(this) {
            targetRipple = true

            if (!surfaceCreated) {
                return
            }

            if (drawing) {
                return
            }

            DriverLogger.getInstance().d3("RippleView", "startRipple")
            rippleRadius = 10.0f
            drawing = true

            try {
                if (handlerThread == null) {
                    handlerThread = HandlerThread("SurfaceViewThread")
                    handlerThread!!.start()
                }

                if (handler == null) {
                    // The callback turns each 0x42 message into another run() on the same looper,
                    // and this is what keeps the frames coming.
                    handler = Handler(handlerThread!!.looper, Handler.Callback { msg ->
                        if (msg.what == 0x42) {
                            handler?.post(this@RippleSurfaceView)
                        }
                        false
                    })
                }
                handler?.postDelayed(this, 500L)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Clears the request and tears down the drawing thread; when no loop is running the thread is
     * quit at once.
     */
    fun stopRipple() {
        synchronized(this) {
            targetRipple = false

            if (!drawing) {
                handlerThread?.quit()
                handlerThread = null
                handler = null
                return
            }

            DriverLogger.getInstance().d3("RippleView", "stopRipple")
            // Clearing drawing first makes any run() that is still queued return without drawing.
            drawing = false
            try {
                // quitSafely lets messages that are already due finish before the looper stops;
                // older releases only offer quit.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    handlerThread?.quitSafely()
                } else {
                    handlerThread?.quit()
                }
                handlerThread = null
                handler = null
            } catch (e: Exception) {
                e.printStackTrace()
                handlerThread = null
                handler = null
            }
        }
    }

    /**
     * Fills the whole canvas with CLEAR so it turns fully transparent, then sets SRC so the circle
     * replaces pixels instead of blending with them.
     */
    private fun clearCanvas(canvas: Canvas?) {
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        if (canvas != null) {
            canvas.drawPaint(paint)
        }
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        DriverLogger.getInstance().d3("RippleView", "surfaceCreated")
        surfaceCreated = true
        // Replays a start that was asked for while the surface was missing.
        if (targetRipple && !drawing) {
            startRipple()
        }
    }

    override fun onWindowVisibilityChanged(windowVisibility: Int) {
        super.onWindowVisibilityChanged(windowVisibility)
        // The ripple runs only while both the window and this view are visible; any other change
        // stops it and frees the thread.
        if (windowVisibility == View.VISIBLE && visibility == View.VISIBLE) {
            DriverLogger.getInstance().d3("RippleView", "windowsVisibility = $windowVisibility" + "  visibility=$visibility")
            startRipple()
        } else {
            stopRipple()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    /**
     * Marks the surface as gone so that later run() calls return before locking it, and drops the
     * thread.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        synchronized(this) {
            surfaceCreated = false
            drawing = false
            handlerThread?.quit()
            handlerThread = null
            handler = null
            DriverLogger.getInstance().d3("RippleView", "surfaceDestroyed")
        }
    }

    @Volatile
    var drawing: Boolean = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Surface callbacks are registered only while the view is attached, so a detached view
        // receives no surface events.
        holder?.addCallback(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        holder?.removeCallback(this)
    }

    /**
     * Draws one frame under the same lock as start and stop, so they cannot change the state in
     * the middle of a frame.
     */
    override fun run() {
        synchronized(this) {
            if (!surfaceCreated || !drawing) {
                return
            }

            try {
                // Example: a width of 1000 px gives a maxRadius of 700, so the circle grows until
                // its radius reaches 700 px.
                maxRadius = (width * 0.70).toInt()
                canvas = holder?.lockCanvas()
                if (canvas != null) {
                    clearCanvas(canvas)
                    var gama = 0f
                    // When the limit is reached the circle starts again at radius 10 at full
                    // alpha, because gama stays 0.
                    if (rippleRadius >= maxRadius) {
                        rippleRadius = 10.0f
                        alpha = maxAlpha
                    } else {
                        clearCanvas(canvas)
                        rippleRadius += rippleStep
                        // Dividing by maxRadius plus one step keeps gama below 1, so alpha never
                        // falls to zero; at a radius near 350 of 700, gama is about 0.5 and the
                        // circle is drawn at about half alpha.
                        gama = rippleRadius / (maxRadius + rippleStep)
                    }
                    paint.alpha = (alpha * (1 - gama)).toInt()
                    // The centre sits at mid-width on the bottom edge, so only the upper half of
                    // the circle shows.
                    canvas?.drawCircle((width / 2).toFloat(), height.toFloat(), rippleRadius, paint)
                    // Queues the next frame; the loop continues until drawing or surfaceCreated
                    // turns false or the thread is quit.
                    handler?.sendEmptyMessageDelayed(0x42, 15)

                    holder?.unlockCanvasAndPost(canvas)
                }

            } catch (e: Exception) {
                // Any failure ends the loop, and a later startRipple can begin it again.
                drawing = false
                DriverLogger.getInstance().d3("RippleView", "$e")
            }
        }
    }

    companion object
}
