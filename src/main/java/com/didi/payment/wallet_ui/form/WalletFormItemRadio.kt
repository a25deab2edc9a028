/*
 * Shows a form row of a title and a WalletRadio, inflated from a layout into this ConstraintLayout
 * when constructed. config sets the title, radio state, background and click listener together,
 * and measuring forces the width to exactly UiUtils.getScreenWidth(), whatever the parent allows.
 */
package com.didi.payment.wallet_ui.form

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.payment.wallet_ui.UiUtils
import com.didi.payment.wallet_ui.selector.OnSelectorClick
import com.didi.payment.wallet_ui.selector.WalletRadio
import com.didiglobal.driver.au.R

class WalletFormItemRadio @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val mVRadio: WalletRadio
    private val mTvTitle: TextView

    /**
     * The views exist only after inflation, so it must precede the lookups.
     */
    init {
        View.inflate(context, R.layout.wallet_ui_form_item_radio, this)
        mVRadio = findViewById(R.id.v_radio)
        mTvTitle = findViewById(R.id.tv_title)

        //默认白色背景
        setBackground(ColorDrawable(Color.WHITE))
    }


    /**
     * 设置参数
     * @param title 标题
     * @param isSelected 是否选中
     * @param maxLines maxLines
     * @param background 背景
     * @param onSelectorClickListener 选中状态改变
     */
    fun config(title: CharSequence? = null, isSelected: Boolean = false, maxLines: Int = 1, background: Drawable? = ColorDrawable(Color.WHITE), onSelectorClickListener: OnSelectorClick?=null) {

        // Null and empty text both hide the title, leaving its previous text and maxLines as they
        // were.
        if (TextUtils.isEmpty(title)) {
            mTvTitle.visibility = View.GONE
        } else {
            mTvTitle.visibility = View.VISIBLE
            mTvTitle.setText(title)
            mTvTitle.maxLines = maxLines
        }

        mVRadio.visibility = View.VISIBLE
        if (isSelected) {
            mVRadio.toOpen()
        } else {
            mVRadio.toClose()
        }

        // An explicit null keeps the current background; omitting the argument sets a fresh white
        // one.
        if (background != null) {
            setBackground(background)
        }
        // Runs even with null, so each call replaces any earlier listener.
        mVRadio.setOnSelectorClickListener(onSelectorClickListener)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's width spec is discarded, while the height spec is passed on unchanged.
        val mWidthMeasureSpec = MeasureSpec.makeMeasureSpec(UiUtils.getScreenWidth(), MeasureSpec.EXACTLY)
        super.onMeasure(mWidthMeasureSpec, heightMeasureSpec)
    }
}
