/*
 * Draws two circles that share the view's centre and fade as they grow: a dark inner disc and a
 * lighter, fainter disc 30 dp wider, both starting again at radius 10 once the inner one reaches
 * 45% of the width. Frames are drawn on a private HandlerThread: run() paints one frame and sends
 * message 0x42, whose callback posts run() again about 15 ms later. startRipple, stopRipple, run
 * and surfaceDestroyed change the shared flags and thread fields while holding the view's lock.
 * targetRipple keeps a start request made before the surface exists, and drawerOpened stops
 * visibility changes from starting the ripple.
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

class RippleSurfaceViewNew @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : SurfaceView(context, attrs, defStyleAttr), SurfaceHolder.Callback, Runnable {
    private var canvas: Canvas? = null
    /**
     * Set by the surface callbacks and read by run() on the drawing thread; frames are drawn only
     * while it is true.
     */
    @Volatile
    var surfaceCreated: Boolean = false
    /**
     * Remembers a start request made before the surface existed, so surfaceCreated can start the
     * ripple later.
     */
    @Volatile
    var targetRipple: Boolean = false
    /**
     * While true, a window visibility change stops the ripple instead of starting it; setting it
     * does not stop a running ripple by itself.
     */
    var drawerOpened = false
    private var rippleRadius = 10.0f
    private var alpha = 0x96
    /**
     * Alpha of the outer, lighter disc; it is reset from initialOuterAlpha each time the ripple
     * starts again.
     */
    private var outerAlpha = 0x50
    /**
     * Only a starting value; run() sets it to 45% of the width on every frame.
     */
    private var maxRadius = ScreenUtils.dpToPx(300f)
    private val radiusStep = ScreenUtils.dpToPx(2f)
    /**
     * The outer disc's radius is always this much larger than the inner disc's.
     */
    private val outerRingOffset = ScreenUtils.dpToPx(30f)
    private var initialAlpha = 0x96
    private var initialOuterAlpha = 0x50
    private var darkColor = 0
    private var lightColor = 0
    private val paint = Paint()
    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null

    init {
        DriverLogger.getInstance().d3("RippleView", "init")
        // Putting the surface on top with a translucent format lets cleared pixels show the window
        // underneath.
        RippleSurfaceViewNew@ setZOrderOnTop(true)
        val holder = getHolder()
        holder?.setFormat(PixelFormat.TRANSLUCENT)
        darkColor = ResourceUtils.getColor(DriverApplication.getInstance().application,R.color.global_homepage_control_panel_dark_green)
        lightColor = ResourceUtils.getColor(DriverApplication.getInstance().application,R.color.global_homepage_control_panel_light_green)
        paint.color = darkColor
        paint.isAntiAlias = true

        if (handlerThread == null) {
            handlerThread = HandlerThread("SurfaceViewThread")
            handlerThread!!.start()
        }
    }

    /**
     * Takes effect only when the surface exists and no loop is running; each real start resets the
     * radius and schedules the first frame 500 ms later.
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
                    // Each 0x42 message is turned into another run() on the drawing looper, which
                    // keeps the loop going.
                    handler = Handler(handlerThread!!.looper, Handler.Callback { msg ->
                        if (msg.what == 0x42) {
                            handler?.post(this@RippleSurfaceViewNew)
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
     * Clears the request and releases the drawing thread; when nothing is being drawn the thread
     * is quit at once.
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
     * Both modes are created once and reused by clearCanvas on every frame.
     */
    var PDFF_CLEAR = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    var PDFF_SRC = PorterDuffXfermode(PorterDuff.Mode.SRC)
    /**
     * Fills the canvas with CLEAR so it turns fully transparent, then sets SRC for the inner disc.
     */
    private fun clearCanvas(canvas: Canvas?) {
        paint.xfermode = PDFF_CLEAR
        if (canvas != null) {
            canvas.drawPaint(paint)
        }
        paint.xfermode = PDFF_SRC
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
        // Also requires drawerOpened to be false; in any other case the ripple stops and the
        // thread is released.
        if (windowVisibility == View.VISIBLE && visibility == View.VISIBLE && !drawerOpened) {
            DriverLogger.getInstance().d3("RippleView", "windowsVisibility = $windowVisibility" + "  visibility=$visibility")
            startRipple()
        } else {
            stopRipple()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        synchronized(this) {
            // Quits the looper and removes any queued run() before the surface is marked as gone.
            handlerThread?.quitSafely()
            handler?.removeCallbacks(this)
            surfaceCreated = false
            drawing = false
            handlerThread = null
            handler = null
            DriverLogger.getInstance().d3("RippleView", "surfaceDestroyed")
        }
    }

    @Volatile
    var drawing: Boolean = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Surface callbacks are registered only while the view is attached.
        holder?.addCallback(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        holder?.removeCallback(this)
    }

    /**
     * Draws both discs for one frame under the same lock as start and stop.
     */
    override fun run() {
        synchronized(this) {
            if (!surfaceCreated || !drawing) {
                return
            }

            try {
                // Example: a width of 800 px gives a maxRadius of 360, so the inner disc grows to
                // 360 px and the outer disc to 360 px plus 30 dp.
                maxRadius = (width * 0.45).toInt()
                canvas = holder?.lockCanvas()
                if (canvas != null) {
                    var gama = 0f
                    // At the limit both alphas return to their starting values and the discs start
                    // again at radius 10, with gama at 0.
                    if (rippleRadius >= maxRadius) {
                        clearCanvas(canvas)
                        rippleRadius = 10.0f
                        alpha = initialAlpha
                        outerAlpha = initialOuterAlpha
                    } else {
                        clearCanvas(canvas)
                        rippleRadius += radiusStep
                        // Dividing by maxRadius plus one step keeps gama below 1; at a radius near
                        // 180 of 360 it is about 0.5, so both discs are drawn at about half alpha.
                        gama = rippleRadius / (maxRadius + radiusStep)
                    }

                    //深色背景
                    paint.color = darkColor
                    paint.alpha = (alpha * (1 - gama)).toInt()
                    paint.isAntiAlias = true;
                    canvas?.drawCircle((width / 2).toFloat(), (height / 2).toFloat(), rippleRadius, paint)

                    // reset() clears the colour, alpha, anti-aliasing and xfermode, so the outer
                    // disc sets them again and is drawn with default blending over the dark disc.
                    paint.reset();
                    //浅色背景
                    paint.color = lightColor
                    paint.alpha = (outerAlpha * (1 - gama)).toInt()
                    paint.isAntiAlias = true;
                    canvas?.drawCircle((width / 2).toFloat(), (height / 2).toFloat(), rippleRadius + outerRingOffset, paint)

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
