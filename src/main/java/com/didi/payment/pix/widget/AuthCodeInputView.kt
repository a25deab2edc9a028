/*
 * A code entry field built on EditText that limits input to the box count and hides its own text
 * drawing. Instead, it paints one drawable per box and draws each typed character centred inside
 * its box. Constructors run init, which reads the attributes before applying the length filter, so
 * the filter uses the attribute count. onMeasure grows the view so all boxes fit side by side.
 * onDraw calls drawBorderBackground and then drawText, which share mRect and the saved text colour
 * and place boxes on the same stride of box width plus spacing.
 */
package com.didi.payment.pix.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.didiglobal.R

class AuthCodeInputView : AppCompatEditText {

    // 总共有几个EditText,默认4个，最小值为1
    private var mMaxLength = 4;
    // drawable 资源的宽高
    private var mBorderWidth = 100;
    private var mBorderHeight = 100;
    // 两个EditText默认的宽距离
    private var mBorderSpacing = 24;

    /**
     * Scratch rectangle shared by both draw passes: first it holds the box bounds, then each
     * character's text bounds.
     */
    private val mRect = Rect();

    private var mBorderImage: Drawable? = null;

    /**
     * Holds the real text colour, captured at the start of each onDraw and used by drawText to
     * paint characters.
     */
    private var mTextColor: Int = 0;


    constructor(context: Context) : super(context) {
        init(context, null);
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs);
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs);
    }

    private fun init(context: Context, attrs: AttributeSet?) {

        // 初始化属性
        initAttrs(context, attrs);

        // Must run after initAttrs so the filter uses the clamped attribute value; typing more
        // than mMaxLength characters is rejected.
        setMaxLength(mMaxLength);

        setLongClickable(false);

        setBackgroundColor(Color.TRANSPARENT);

        setCursorVisible(false);

    }

    private fun setMaxLength(maxLength: Int) {
        if (maxLength >= 0) {
            // Replaces every filter already set on the view with this single length filter.
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        }
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.AuthCodeInputView);
            // Values are read by their position in the styleable array; a count of 1 or less
            // becomes 1 on the next line.
            mMaxLength = typedArray.getInteger(0, 4);
            mMaxLength = if (mMaxLength <= 1) 1 else mMaxLength;
            mBorderWidth =
                typedArray.getDimension(4, 100f).toInt();
            mBorderHeight =
                typedArray.getDimension(1, 100f).toInt();
            mBorderSpacing =
                typedArray.getDimension(3, 24f).toInt();
            val drawable = typedArray.getDrawable(2);
            if (drawable != null) {
                mBorderImage = drawable;
            }
            typedArray.recycle();
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 获取宽和高（包括内边距）
        var width: Int = measuredWidth
        var height: Int = measuredHeight
        // 获取宽高的测量模式
        val modeWidth: Int = MeasureSpec.getMode(widthMeasureSpec)
        val modeHeight: Int = MeasureSpec.getMode(heightMeasureSpec)
        // 宽度不足以容纳全部输入框时，使用最小宽度
        if (width < (mBorderWidth * mMaxLength + (mMaxLength - 1) * mBorderSpacing)) {
            width =
                mBorderWidth * mMaxLength + (mMaxLength - 1) * mBorderSpacing;
        }
        if (height < mBorderHeight) {
            height = mBorderHeight;
        }
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(width, modeWidth),
            MeasureSpec.makeMeasureSpec(height, modeHeight)
        )
    }

    override fun onDraw(canvas: Canvas) {
        //隐藏光标的同时隐藏字符
        mTextColor = currentTextColor;
        // The default draw runs with a transparent colour so the built-in text stays invisible.
        // The real colour is read first and restored afterwards so drawText can use it.
        setTextColor(Color.TRANSPARENT);
        super.onDraw(canvas)
        setTextColor(mTextColor);
        // 绘制背景
        drawBorderBackground(canvas);
        // 绘制文本
        drawText(canvas);
    }

    // 绘制背景
    private fun drawBorderBackground(canvas: Canvas) {

        val height: Int = height;

        // 绘制背景
        // 设置第一个背景的区域
        mRect.left = 0;
        // The first box is centred vertically in the view; later boxes reuse this rect after the
        // canvas has been shifted.
        mRect.top = (height - mBorderHeight) / 2;
        mRect.right = mBorderWidth;
        mRect.bottom = mRect.top + mBorderHeight;

        // 获取保存图层
        val saveCount: Int = canvas.saveCount;
        // 保存图层
        canvas.save();

        // 获取编辑框内文本长度，和 EditText 的长度
        val length: Int = editableText.length;
        // 绘制继承编辑框的长度的背景
        for (i in 0 until mMaxLength) {
            // Without a drawable no boxes are drawn, but drawText still paints the characters.
            val mBorderImage = mBorderImage ?: break;
            // 设置背景边界
            mBorderImage.bounds = mRect;

            // Example: with 2 characters typed while focused, boxes 0 and 1 are active, box 2 is
            // focused and box 3 is enabled. Once every box is filled, no box gets the focused
            // state.
            if (i == length) {
                if (isFocused) {
                    // 获取焦点,有文本光标，绘制选中背景
                    mBorderImage.state = intArrayOf(android.R.attr.state_focused);
                } else {
                    // 没有获取到焦点
                    // 绘制可见
                    mBorderImage.state = intArrayOf(android.R.attr.state_enabled);
                }
            } else if (i < length) {
                // 绘制已输入背景
                mBorderImage.state = intArrayOf(android.R.attr.state_active);
            } else {
                // 绘制可见
                mBorderImage.state = intArrayOf(android.R.attr.state_enabled);
            }
            // 绘制背景
            mBorderImage.draw(canvas);
            // 设置画布坐标
            canvas.save();
            // Shifts by one box width plus spacing, so box i lands at
            // i*(mBorderWidth+mBorderSpacing); restoreToCount below undoes all the shifts.
            canvas.translate((mRect.right + mBorderSpacing).toFloat(), 0f);
        }

        // 恢复图层
        canvas.restoreToCount(saveCount);
        // 坐标归原
        canvas.translate(0f, 0f);
    }

    // 绘制文本
    private fun drawText(canvas: Canvas) {
        // 获取保存图层
        val saveCount: Int = canvas.saveCount;
        // 设置画布的坐标
        canvas.translate(0f, 0f);
        // 获取编辑框文本内容
        val text: Editable = editableText;
        val length: Int = text!!.length;

        // Each character is centred in its box: x = i*(width+spacing) + width/2 minus the glyph
        // bounds' centre. For example, i=1 with 100 and 24 gives 174 minus centreX. y adds half
        // the glyph height to half the canvas height.
        for (i in 0 until length) {
            val textStr: String = text.get(i).toString();
            // 画笔
            val textPaint: TextPaint = paint;
            textPaint.color = mTextColor;
            // 获取字体的宽和高，文本长度为1
            textPaint.getTextBounds(textStr, 0, 1, mRect);
            // 绘制文本内容
            canvas.drawText(
                textStr, (i * (mBorderWidth + mBorderSpacing) + mBorderWidth / 2 - mRect.centerX()).toFloat(),
                (canvas.height / 2 + mRect.height() / 2).toFloat(),
                textPaint
            );
        }

        // 恢复图层
        canvas.restoreToCount(saveCount);
    }
}
