/*
 * An ImageView whose onDraw catches any Exception thrown by the standard drawing and logs its
 * message through ApolloLogger instead of letting it propagate.
 */
package com.didi.payment.pix.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ImageView
import com.didichuxing.apollo.sdk.log.ApolloLogger

/**
 * 非异常的imageview
 */
class NonExceptionImageView : ImageView {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attributeSet: AttributeSet) : super(
        context,
        attributeSet
    ) {
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attributeSet,
        defStyleAttr,
        defStyleRes
    ) {
    }

    override fun onDraw(canvas: Canvas) {
        try {
            super.onDraw(canvas)
        } catch (e: Exception) {
            // After a caught failure, the drawing for that frame stays incomplete, and the
            // exception's message, which may be null, goes to the logger unchanged.
            ApolloLogger.logError(e.message)
        }
    }
}
