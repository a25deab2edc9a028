/*
 * A text input box with a live "typed/max" counter, an icon shown only while the box is empty, and
 * an optional WalletButton below it. Each edit goes through afterTextChanged, which updates the
 * icon, forwards the text to textChangeListener, refreshes the counter and, while isLinkageButton
 * is true, enables the button only when there is text. configButton can turn that linkage off, and
 * setMaxLen changes the cap that is used by both the input filter and the counter.
 */
package com.didi.payment.commonsdk.commonview

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.didi.payment.wallet_ui.UiUtils
import com.didi.payment.wallet_ui.WalletButton
import com.didiglobal.driver.au.R

class ReasonInputView : LinearLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.reason_input_view, this, true)
        mEditText = findViewById(R.id.et_input)
        mNumberTv = findViewById(R.id.tv_number)
        mButton = findViewById(R.id.confirm_btn)
        inputIcon = findViewById(R.id.input_icon)

        mEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs after every edit. A null Editable hides the icon and, when linked, enables the
            // button, because neither null check compares equal to true.
            override fun afterTextChanged(s: Editable?) {
                inputIcon?.visibility = if (s?.isEmpty() == true) View.VISIBLE else View.GONE
                textChangeListener?.invoke(s?.toString())

                if (isLinkageButton) {
                    mButton?.isEnabled = s?.isEmpty() != true
                }

                s?.let {
                    val input = s.toString()
                    // For example, 12 characters with the default cap give "12/500".
                    mNumberTv?.text = String.format("%d/%d", input.length, maxLength)
                    // The length filter stops input past maxLength, so this branch is taken only
                    // when the text is exactly at the cap.
                    if (input.length >= maxLength) {
                        mNumberTv?.setTextColor(Color.parseColor("#FF4060"))
                    } else {
                        mNumberTv?.setTextColor(Color.parseColor("#9DA1AB"))
                    }
                }

            }
        })

        mEditText?.setOnClickListener {
            inputClickListener?.invoke()
        }

        // maxLength's initializer has already run before this body, so the default cap of 500
        // applies here.
        mEditText?.filters = arrayOf(InputFilter.LengthFilter(maxLength!!))
        mNumberTv?.text = "0/$maxLength"

        // Taking the touch away from the parent on press stops a scrolling container from grabbing
        // the gesture, and the release hands it back. Returning false lets the EditText still
        // handle the touch itself.
        mEditText?.setOnTouchListener(OnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> v.parent.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
            }

            false
        })

    }

    var textChangeListener: ((String?) -> Unit)? = null
    var inputClickListener: (() -> Unit)? = null

    /**
     * Gives an empty string when the EditText is missing or its text is null.
     */
    val input: String
        get() = mEditText?.text?.toString() ?: ""

    /**
     * Replaces the whole filter array. The counter is set to 0/max without reading the current
     * text and only shows the real count after the next edit.
     */
    fun setMaxLen(maxLength: Int) {
        this.maxLength = maxLength
        mEditText?.filters = arrayOf(InputFilter.LengthFilter(maxLength!!))
        mNumberTv?.text = "0/$maxLength"
    }

    var maxLength: Int = 500

    /**
     * 设置按钮 可按钮内容设置
     *
     * @param needed          是否需要展示底部按钮，如果为 false 则隐藏按钮
     * @param btnText         按钮文字
     * @param isDark          按钮联动 (the dark button: enabled only with text)，如果需要不响应输入框变化，则传false 默认联动
     * @param block           按钮的点击回调
     */
    fun configButton(needed: Boolean? = true, btnText: CharSequence? = null, isDark: Boolean? = true, block: (() -> Unit)? = null) {
        // Only an explicit false hides the button. Null or true passes the text and click block on
        // to the button.
        if (needed == false) {
            mButton?.visibility = View.GONE
        } else {
            mButton?.configButton(btnText, block?.let { View.OnClickListener { it() } })
        }

        // Only an explicit false stops the linkage. The button then stays enabled whatever the
        // text, because afterTextChanged skips the toggle.
        if (isDark == false) {
            //设置按钮为可用
            mButton?.isEnabled = true
            this.isLinkageButton = false
        }
    }


    var isLinkageButton = true
    var mEditText: EditText? = null
    private var mNumberTv: TextView? = null
    var mButton: WalletButton? = null

    private var inputIcon: ImageView? = null

    fun setEditTextHint(hint: String) {
        mEditText?.hint = hint
    }


    /**
     * The parent's width spec is ignored, so the view is always measured at exactly the screen
     * width.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wSpec = MeasureSpec.makeMeasureSpec(UiUtils.getScreenWidth(), MeasureSpec.EXACTLY)
        super.onMeasure(wSpec, heightMeasureSpec)
    }
}
