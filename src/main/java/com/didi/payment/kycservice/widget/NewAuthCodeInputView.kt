/*
 * Draws a fixed number of code-entry boxes over an EditText whose own text is made invisible, then
 * paints each typed character centred in its box. Styled attributes set the box count, size,
 * spacing and a state-aware drawable. onMeasure grows the view until every box fits. Each onDraw
 * paints boxes first and characters second, and both steps share one Rect as scratch space.
 */
package com.didi.payment.kycservice.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

import com.didiglobal.R

class NewAuthCodeInputView : AppCompatEditText {

    /**
     * Text colour captured at the start of each onDraw, so the characters can be painted in it
     * after the base draw has run with transparent text.
     */
    private var mTextColor: Int = 0
    private var mMaxLength: Int = 4
    private var mBorderImage: Drawable? = null
    private var mBorderWidth = 100
    private var mBorderHeight = 100
    private val mRect = Rect()
    private var mBorderSpacing = 24

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    /**
     * Attributes are read before setMaxLength so the length filter matches the styled box count;
     * the cursor and long-press are turned off because the real text is never shown.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        initAttrs(context, attrs)
        setMaxLength(mMaxLength)
        isLongClickable = false
        setBackgroundColor(Color.TRANSPARENT)
        isCursorVisible = false
    }

    fun setMaxLength(maxLength: Int) {
        // Negative values are ignored; the new filter array replaces any existing filters, so no
        // more characters can be typed than there are boxes.
        if (maxLength >= 0) {
            mMaxLength = maxLength
            val inputFilters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
            filters = inputFilters
        }
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }

        val ta = context.obtainStyledAttributes(attrs, R.styleable.NewAuthCodeInputView)
        // Index 0 gives the box count, default 4, raised to at least 1; when attrs is null the
        // field default of 4 stays.
        mMaxLength = ta.getInteger(0, 4)
        mMaxLength = if (mMaxLength > 1) mMaxLength else 1

        mBorderWidth =
            ta.getDimension(4, 100f).toInt()
        mBorderHeight =
            ta.getDimension(1, 100f).toInt()
        mBorderSpacing =
            ta.getDimension(3, 24f).toInt()

        val drawable = ta.getDrawable(2)
        if (drawable != null) {
            mBorderImage = drawable
        }
        ta.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var measureWidth = measuredWidth
        var measureHeight = measuredHeight
        val modeW = MeasureSpec.getMode(widthMeasureSpec)
        val modeH = MeasureSpec.getMode(heightMeasureSpec)
        // Minimum width fits every box plus the gaps between them, e.g. 4 boxes of width 100 with
        // spacing 24 give 4*100 + 3*24 = 472.
        val restrictedWidth = mBorderWidth * mMaxLength + mBorderSpacing * (mMaxLength - 1)
        measureWidth = if (measureWidth < restrictedWidth) restrictedWidth else measureWidth
        measureHeight = if (measureHeight < mBorderHeight) mBorderHeight else measureHeight
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(measureWidth, modeW),
            MeasureSpec.makeMeasureSpec(measureHeight, modeH)
        )
    }

    override fun onDraw(canvas: Canvas) {
        // Let the EditText draw with invisible text, then draw the boxes and characters ourselves
        mTextColor = this.currentTextColor
        // Text is transparent only for the base draw, and the colour is put back so
        // currentTextColor is unchanged afterwards.
        this.setTextColor(Color.TRANSPARENT)
        super.onDraw(canvas)
        this.setTextColor(mTextColor)
        drawBorderBackground(canvas)
        drawText(canvas)
    }


    private fun drawBorderBackground(canvas: Canvas) {
        if (mBorderImage == null) return
        val h = height
        mRect.left = 0
        // Boxes are centred vertically: with a view height of 140 and a box height of 100, top is
        // 20.
        mRect.top = (h - mBorderHeight) / 2
        mRect.right = mBorderWidth
        mRect.bottom = mRect.top + mBorderHeight
        // The save count taken before the loop lets one restoreToCount call undo every save and
        // translate made per box.
        val checkedLen = canvas.saveCount
        canvas.save()
        val textLen = this.editableText.length
        for (i in 0 until mMaxLength) {
            mBorderImage!!.bounds = mRect
            // While the view has focus, the box at the next input position shows the focused
            // state; filled boxes show active and the rest show enabled.
            when {
                i == textLen && isFocused -> {
                    mBorderImage!!.state = intArrayOf(android.R.attr.state_focused)
                }
                i < textLen -> {
                    mBorderImage!!.state = intArrayOf(android.R.attr.state_active)
                }
                else -> {
                    mBorderImage!!.state = intArrayOf(android.R.attr.state_enabled)
                }
            }

            mBorderImage!!.draw(canvas)
            canvas.save()
            // Shifts the origin by one box plus the gap, so the same Rect draws the next box.
            canvas.translate(mRect.right + mBorderSpacing.toFloat(), 0f)
        }
        canvas.restoreToCount(checkedLen)
        canvas.translate(0f, 0f)
    }


    private fun drawText(canvas: Canvas) {
        val checkedLen = canvas.saveCount
        canvas.translate(0f, 0f)

        val textLen = this.editableText.length
        for (i in 0 until textLen) {
            val ch = editableText.get(i).toString()
            val tp = paint
            tp.color = mTextColor
            // mRect is reused here for the glyph bounds, which is why drawBorderBackground resets
            // it on every draw.
            tp.getTextBounds(ch, 0, 1, mRect)

            // The canvas is at its untranslated origin, so x is box i's centre minus the glyph's
            // centre, e.g. width 100, spacing 24, i = 2 gives 50 + 248 = 298 before that offset; y
            // adds half the glyph height to the canvas midline.
            canvas.drawText(
                ch,
                (mBorderWidth / 2 + (mBorderWidth + mBorderSpacing) * i - mRect.centerX()).toFloat(),
                (canvas.height / 2).toFloat() + mRect.height() / 2,
                tp
            )
        }
        canvas.restoreToCount(checkedLen)
    }
}
