/*
 * Lays out passenger info items as a flow: each visible child sits after the previous one in its
 * row, and a child that would pass the width limit starts a new row. onMeasure works out every
 * child's rectangle and stores it in positions. onLayout only replays those rectangles, so each
 * layout pass relies on a measure pass over the same visible children. setItems rebuilds the
 * children from a list, with a dot separator on every item but the last, and applyItemStyle styles
 * each item by the dark or light theme.
 */
package com.didi.gsui.economy.trippicker.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.didi.gsui.economy.trippicker.model.NPullOrdersResponse
import com.didichuxing.driver.sdk.DriverApplication
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.ui.DensityUtils
import com.didiglobal.driver.util.TextUtil
import com.garvidor.didi.util.ScreenUtils
import java.util.ArrayList

class PassengerFlowLayout @JvmOverloads constructor(
    private val context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Holds one rectangle per visible child, in child order, rebuilt on every measure; onLayout
     * reads it back in the same order.
     */
    private val positions: MutableList<PositionRect> = ArrayList()
    /**
     * Set once any child starts a new row; the measured width is then the full row limit instead
     * of the single row's used width plus padding.
     */
    private var wrapped = false

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        //判断自定义布局的宽，高测量模式
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)

        var sizeWidth = MeasureSpec.getSize(widthMeasureSpec)

        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        var sizeHeight = MeasureSpec.getSize(heightMeasureSpec)

        //获得自定义布局的padding
        val paddingLeft = getPaddingLeft()
        val paddingTop = getPaddingTop()
        val paddingRight = getPaddingRight()
        val paddingBottom = getPaddingBottom()

        // Under AT_MOST the row limit is the smaller of the spec size and maxWidth (300dp); under
        // UNSPECIFIED it is maxWidth.
        if (modeWidth != MeasureSpec.EXACTLY) {
            // Example: AT_MOST 1080px with maxWidth 900px (300dp at density 3) gives a 900px
            // limit.
            sizeWidth = if (modeWidth == MeasureSpec.AT_MOST) Math.min(sizeWidth, maxWidth) else maxWidth
        }
        if (modeHeight != MeasureSpec.EXACTLY) {
            sizeHeight = maxWidth
        }

        //实际动态计算宽和高
        var widthUsed = 0 //当前行已使用的宽度
        // Content height without padding; plus padding, it becomes the measured height, capped at
        // sizeHeight.
        var heightUsed = 0 //FlowLayout 总高度
        var lineTop = 0 //当前行的起始高度

        val childCount = getChildCount()
        // Cleared on each pass, so rectangles from an earlier measure never pair with the wrong
        // child.
        positions.clear()
        wrapped = false
        if (childCount > 0) {
            var i = 0
            while (i < childCount) {
                val child: View? = getChildAt(i)
                // Gone children get no rectangle; onLayout skips them by the same test, which
                // keeps the indices aligned.
                if (child == null || child.getVisibility() == View.GONE) {
                    i++
                    continue
                }

                //测量子 View
                measureChild(child, widthMeasureSpec, heightMeasureSpec)

                var childMeasuredWidth = child.getMeasuredWidth()
                var childMeasuredHeight = child.getMeasuredHeight()

                //记录每个子 View 计算后的位置
                val position = PositionRect()
                var leftMargin = 0 //每个子 View 的 LeftMargin
                var topMargin = 0  //每个子 View 的 TopMargin
                var rightMargin = 0 //每个子 View 的 RightMargin
                var bottomMargin = 0 //每个子 View 的 BottomMargin

                //获取 LayoutParam 控制子 View margin 的布局参数
                val lp: ViewGroup.LayoutParams = child.getLayoutParams()
                // Only MarginLayoutParams carry margins; children with other params count as
                // having zero margins.
                if (lp is MarginLayoutParams) {
                    leftMargin = lp.leftMargin
                    rightMargin = lp.rightMargin
                    topMargin = lp.topMargin
                    bottomMargin = lp.bottomMargin
                }

                //子 View 的测量宽 + 左右 margin
                val childWidth = leftMargin + rightMargin + childMeasuredWidth
                //子 View 的测量高 + 上下 margin
                val childHeight = topMargin + bottomMargin + childMeasuredHeight
                // This is the width the current row would have with this child added.
                val lineWidth = widthUsed + childWidth

                // Example: 900px limit, no padding, row already uses 700px, child 250px, so 950 >
                // 900 and the child starts a new row at the left padding. A child wider than the
                // limit on an empty row also lands here and gets a row of its own.
                if ((lineWidth + paddingLeft + paddingRight) > sizeWidth) { //当前行放不下，加上左右 padding 超出了限制的宽度
                    //换行
                    wrapped = true

                    position.left = paddingLeft + leftMargin
                    // The new row begins at heightUsed, the lowest bottom of any child placed so
                    // far.
                    position.top = (paddingTop + heightUsed) + topMargin
                    position.right = (paddingLeft + childWidth) - rightMargin
                    position.bottom = (paddingTop + heightUsed) + childHeight - bottomMargin

                    // Remembers where this row begins, so later children on it share its top.
                    lineTop = heightUsed
                    widthUsed = childWidth
                    heightUsed = heightUsed + childHeight
                } else {
                    //不换行：排在当前行已使用宽度之后
                    position.left = paddingLeft + leftMargin + widthUsed
                    // A child that fits keeps the row's top and starts right after the width the
                    // row already uses.
                    position.top = (paddingTop + lineTop) + topMargin
                    position.right = (paddingLeft + childWidth) + widthUsed - rightMargin
                    position.bottom = (paddingTop + lineTop) + childHeight - bottomMargin

                    // Keeps the running height at least as tall as this child's bottom in its row.
                    heightUsed = Math.max(heightUsed, lineTop + childHeight)
                    widthUsed = lineWidth
                }
                positions.add(position)
                i++
            }
        }

        //将最终尺寸配置给 自定义布局
        setMeasuredDimension(
            if (wrapped) sizeWidth else widthUsed + paddingLeft + paddingRight,
            Math.min(heightUsed + paddingBottom + paddingTop, sizeHeight)
        )
    }

    /**
     * left 当前 ViewGroup 的左侧坐标（相对于父 View）
     * top 当前 ViewGroup 的上方坐标（相对于父 View）
     * right 当前 ViewGroup的右侧坐标（相对于父 View）
     * bottom 当前 ViewGroup的下方坐标（相对于父 View）
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        //子 View 的个数
        val childCount = getChildCount()
        // Counts only visible children, so it indexes positions in step with onMeasure.
        var index = 0
        if (childCount > 0) {
            var i = 0
            while (i < childCount) {
                val child: View? = getChildAt(i)
                if (child == null || child.getVisibility() == View.GONE) {
                    i++
                    continue
                }

                // The rectangle already includes padding and margins, so it is passed to layout
                // unchanged.
                val rect: PositionRect? = positions.get(index++)

                //按 onMeasure 中计算好的位置摆放子 View
                child.layout(
                    rect!!.left,
                    rect.top,
                    rect.right,
                    rect.bottom
                )
                i++
            }
        }
    }

    /**
     * 设置乘客信息标签，除最后一项外都显示分隔点
     */
    fun setItems(list: List<NPullOrdersResponse.PassengerInfoItem>?) {
        // An exception while inflating or styling is printed and ends the loop; the items added
        // before it stay.
        try {
            // A null or empty list keeps the current children.
            if (!list.isNullOrEmpty()) {
                removeAllViews()
                var i = 0
                val size = list.size
                while (i < size) {
                    // Only the final item gets last = true, which hides its dot; three items show
                    // dots after the first two.
                    if (i == list.size - 1) {
                        addView(createItemView(list[i], true))
                    } else {
                        addView(createItemView(list[i], false))
                    }
                    i++
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun createItemView(
        item: NPullOrdersResponse.PassengerInfoItem,
        last: Boolean
    ): View {
        val parent: LinearLayout
        val icon: ImageView
        val text: TextView
        val point: View
        val bindViewItem: View = inflate(getContext(), R.layout.layout_passenger_info_item, null)
        parent = bindViewItem.findViewById<LinearLayout>(R.id.parent)
        icon = bindViewItem.findViewById<ImageView>(R.id.iconView)
        text = bindViewItem.findViewById<TextView>(R.id.tv)
        point = bindViewItem.findViewById<View>(R.id.point)


        //判断是否是最后一个元素
        if (last) {
            point.setVisibility(View.GONE)
        } else {
            point.setVisibility(View.VISIBLE)
        }
        text.text = ""
        if (!TextUtils.isEmpty(item.text)) {
            text.text = item.text
        } else {
            text.text = ""
        }
        val style: NPullOrdersResponse.ThemeStyle
        if (DarkModeManager.shouldApplyDarkMode()) {
            style = item.nightStyle
        } else {
            style = item.lightStyle
        }
        // Passes false, so items use the passenger-tag backgrounds and always get 4dp side
        // padding.
        applyItemStyle(parent, text, icon, style, false)
        return bindViewItem
    }

    private fun applyItemStyle(
        parent: LinearLayout,
        text: TextView,
        icon: ImageView,
        style: NPullOrdersResponse.ThemeStyle,
        isFixedAmount: Boolean
    ) {
        icon.visibility = View.GONE
        var horizontalPadding = 0f
        if (TextUtils.isEmpty(style.icon)) {
            icon.visibility = View.GONE
            horizontalPadding = 8f
        } else {
            horizontalPadding = 3f
            icon.visibility = View.VISIBLE
            Glide.with(DriverApplication.getInstance()).load(style.icon).into(icon)
        }

        // This overrides the 8dp or 3dp chosen above; every call in this class passes false.
        if (!isFixedAmount) {
            horizontalPadding = 4f
        }

        // An empty colour string keeps the text colour from the item layout.
        if (!TextUtils.isEmpty(style.fgColor)) {
            TextUtil.setTextColorFromString(text, style.fgColor)
        }

        // 设置背景颜色
        if (!TextUtils.isEmpty(style.bgColor)) {

            val baseDrawable = if (isFixedAmount){
                pickDrawable(
                    ResourcesCompat.getDrawable(resources, R.drawable.bg_price_action_fee_tag, null),
                    ResourcesCompat.getDrawable(resources, R.drawable.bg_price_action_fee_tag_dark, null)
                )
            }else{
                pickDrawable(
                    ResourcesCompat.getDrawable(resources, R.drawable.bg_price_action_passenger_tag, null),
                    ResourcesCompat.getDrawable(resources, R.drawable.bg_price_action_passenger_tag_dark, null)
                )
            }
            // Padding is applied only when a background colour exists.
            parent.setPadding(
                ScreenUtils.dpToPx(horizontalPadding),
                ScreenUtils.dpToPx(1f),
                ScreenUtils.dpToPx(horizontalPadding),
                ScreenUtils.dpToPx(1f)
            )
            try {
                // mutate keeps the tint off other drawables from the same resource. If parseColor
                // rejects the string, the catch leaves the item without a background, though its
                // padding is already set.
                if (baseDrawable != null) {
                    baseDrawable?.mutate()?.setTint(Color.parseColor(style.bgColor))
                    parent.setBackground(baseDrawable)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Chooses by the dark-mode flag as read at the moment of the call.
     */
    private fun pickDrawable(lightRes: Drawable?, darkRes: Drawable?): Drawable? {
        return if (DarkModeManager.shouldApplyDarkMode()) {
            darkRes
        } else {
            lightRes
        }
    }

    /**
     * The row width limit in pixels, 300dp converted with the given context; it is initialised
     * during construction, before any measure pass can run.
     */
    private val maxWidth: Int = DensityUtils.dpToPx(context, 300f)
}
