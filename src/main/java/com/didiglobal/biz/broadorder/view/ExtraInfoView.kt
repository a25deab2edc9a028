package com.didiglobal.biz.broadorder.view

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.didiglobal.driver.core.support.util.BitmapUtil2
import com.didiglobal.ui.text.GlobalTextView
import com.garvidor.didi.util.ScreenUtils
import io.reactivex.disposables.Disposable

/**
 * Row of an optional icon and a text; hidden when the text is empty.
 */
class ExtraInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context, attrs, defStyleAttr
) {
    private var disposable: Disposable? = null
    /**
     * The image is added before the text, so the icon sits at the start of the row.
     */
    private val imageView: ImageView = ImageView(context)
    private val textView: GlobalTextView = GlobalTextView(context).apply {
        textSize = 16f
        includeFontPadding = false
        setFontStyle(8)
        setTextColor(Color.WHITE)
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        setPadding(
            ScreenUtils.dpToPx(21f),
            ScreenUtils.dpToPx(4f),
            ScreenUtils.dpToPx(21f),
            ScreenUtils.dpToPx(6f)
        )
        val imageLayoutParams = LayoutParams(
            ScreenUtils.dpToPx(16f),
            ScreenUtils.dpToPx(16f)
        )
        // marginEnd exists from API 17 (JELLY_BEAN_MR1). Older versions fall back to rightMargin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            imageLayoutParams.marginEnd = ScreenUtils.dpToPx(6f)
        } else {
            imageLayoutParams.rightMargin = ScreenUtils.dpToPx(6f)
        }
        addView(imageView, imageLayoutParams)
        addView(textView)
    }

    /**
     * Empty text hides the whole row and ignores the icon. Without an icon the text may wrap
     * freely; with an icon it is capped at 2 lines.
     */
    fun setInfo(icon: String, text: CharSequence) {
        val len = text.length
        if (len == 0) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        if (icon.isEmpty()) {
            imageView.visibility = GONE
            textView.maxLines = Int.MAX_VALUE
            textView.text = text
            return
        }
        // The bitmap arrives asynchronously. On error it is only printed and the image view keeps
        // its earlier content.
        disposable = BitmapUtil2.loadBitmap(context, icon)
            .subscribe({ b ->
                imageView.setImageBitmap(b)
            }, { t -> t.printStackTrace() })
        imageView.visibility = VISIBLE
        textView.maxLines = 2
        textView.text = text
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing on detach stops a pending load from setting a bitmap after the view leaves the
        // window.
        disposable?.dispose()
    }
}
