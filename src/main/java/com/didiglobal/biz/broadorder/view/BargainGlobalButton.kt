package com.didiglobal.biz.broadorder.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import com.didiglobal.ui.widget.GlobalButton
import com.garvidor.didi.util.ScreenUtils

class BargainGlobalButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GlobalButton(
    context, attrs, defStyleAttr
) {
    init {
        // 5dp horizontal padding and no vertical padding. Together with centered single-line text,
        // this keeps the label on one line.
        setPadding(
            ScreenUtils.dpToPx(5f),
            ScreenUtils.dpToPx(0f),
            ScreenUtils.dpToPx(5f),
            ScreenUtils.dpToPx(0f)
        )
        gravity = Gravity.CENTER
        maxLines = 1
        setButtonStyle(GlobalButton.GLOBAL_DRIVER_STYLE_MAIN)
    }
}
