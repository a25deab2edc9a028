/*
 * Places a floating tips view beside an anchor view and gives it a filled, rounded background with
 * a triangular arrow pointing at the anchor. handleTipsViewPosition first shifts the horizontal
 * arrow offset stored in the ConfigBuilder so the tip stays within the screen margins. It then
 * picks above or below the anchor depending on room, and builds a MaterialShapeDrawable whose
 * arrow edge uses TriangleCornerEdgeTreatment. The tips view must already be measured, and the
 * builder's arrowOffsetStart is overwritten along the way.
 */
package com.didi.global.fintech.cashier.ui.widget

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import com.didi.global.fintech.cashier.ui.util.UiUtils
import com.google.android.material.shape.EdgeTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.OffsetEdgeTreatment
import com.google.android.material.shape.ShapeAppearanceModel

object PopTipView {
    /***
     * 处理tipsView的位置以及带箭头的背景
     * safeCornerLength:圆角大小
     * safeMargin:最小的距离屏幕边距离
     */
    fun handleTipsViewPosition(tipsView: View, tipsBuilder: ConfigBuilder, targetView: View, rootView: View) {
        //阴影/tips距离屏幕边距离
        val safeCornerLength = tipsBuilder.safeCornerLength
        val safeMargin = tipsBuilder.safeMargin
        val arrowWidth = tipsBuilder.tipArrowWidth
        val arrowHeight = tipsBuilder.tipArrowHeight
        val arrowMargin = tipsBuilder.tipArrowMargin
        //获得根布局
        val rootViewArray = IntArray(2)
        // The root's screen top is taken as the status bar height and later subtracted from the
        // anchor's screen Y, so finalTipY is relative to the root's top.
        rootView.getLocationOnScreen(rootViewArray)
        //状态栏的高度
        val statusBarHeight = rootViewArray[1]

        //获得锚点view
        val targetViewArray = IntArray(2)
        targetView.getLocationOnScreen(targetViewArray)
        val anchorCenterX = targetViewArray[0] + targetView.width / 2
        //箭头左右边最小offset
        val minArrowOffset = safeCornerLength + arrowWidth / 2
        //箭头左右边最大offset
        val maxArrowOffset = tipsView.width - minArrowOffset
        //箭头x相对于tips的位置初始化校验
        if (tipsBuilder.arrowOffsetStart < minArrowOffset) {
            tipsBuilder.arrowOffsetStart = minArrowOffset
        } else if (tipsBuilder.arrowOffsetStart > maxArrowOffset) {
            tipsBuilder.arrowOffsetStart = maxArrowOffset
        }

        //tips右边界
        val maxTipViewWidth = UiUtils.screenWidth - safeMargin
        //docView的最终x、y位置
        var finalTipX: Int
        var finalTipY: Int

        // Here arrowOffsetStart counts from the tip's left edge. Example: anchor center 500,
        // offset 40 and width 300 give x 460 and right edge 760. With screen width 720 and margin
        // 16 the overflow is 56, so the offset becomes 96 and x becomes 404, keeping the arrow at
        // 500.
        if (tipsBuilder.arrowLeft) { //tips在箭头右侧
            finalTipX = anchorCenterX - tipsBuilder.arrowOffsetStart
            val finalTipRight = finalTipX + tipsView.width
            if (finalTipX < safeMargin || finalTipRight > maxTipViewWidth) {
                if (finalTipX >= safeMargin && finalTipRight > maxTipViewWidth) {
                    //右侧超出，左移
                    val maskOffsetRight = finalTipRight - maxTipViewWidth
                    tipsBuilder.arrowOffsetStart = tipsBuilder.arrowOffsetStart + maskOffsetRight
                    if (tipsBuilder.arrowOffsetStart <= maxArrowOffset) {
                        finalTipX -= maskOffsetRight
                    } else {
                        //距离maxTipViewWidth的位置，已经是右边界，距离arrow的offset重新变回最大 （即右边界不动）
                        tipsBuilder.arrowOffsetStart = maxArrowOffset
                        // The arrow cannot move further right on the tip, so the tip is pinned to
                        // the right margin and the arrow stops lining up exactly with the anchor
                        // center.
                        finalTipX = UiUtils.screenWidth - safeMargin - tipsView.width
                    }
                } else if (finalTipX < safeMargin && finalTipRight <= maxTipViewWidth) {
                    //左侧超出，右移
                    val maskOffsetLeft = safeMargin - finalTipX
                    tipsBuilder.arrowOffsetStart = tipsBuilder.arrowOffsetStart - maskOffsetLeft
                    if (tipsBuilder.arrowOffsetStart >= minArrowOffset) {
                        finalTipX += maskOffsetLeft
                    } else {
                        //已经是左边界，距离arrow的offset变回最小
                        tipsBuilder.arrowOffsetStart = minArrowOffset
                        finalTipX = safeMargin
                    }
                } else {
                    //左右都超出
                    finalTipX = 0
                }
            }
        } else { //tips在箭头左侧
            // Here arrowOffsetStart counts from the tip's right edge, so every offset adjustment
            // is mirrored; after placement it is converted to a distance from the left edge.
            finalTipX = anchorCenterX + tipsBuilder.arrowOffsetStart
            finalTipX =  finalTipX - tipsView.width
            val finalTipRight = finalTipX + tipsView.width
            if (finalTipX < safeMargin || finalTipRight > maxTipViewWidth) {
                if (finalTipX >= safeMargin && finalTipRight > maxTipViewWidth) {
                    //右侧超出，左移
                    val maskOffsetRight = finalTipRight - maxTipViewWidth
                    //重新计算箭头距离右边距离
                    tipsBuilder.arrowOffsetStart = tipsBuilder.arrowOffsetStart - maskOffsetRight
                    if (tipsBuilder.arrowOffsetStart >= minArrowOffset) {
                        finalTipX -= maskOffsetRight
                    } else {
                        //已经是右边界，距离arrow的offset变回最小 （即右边界不动）
                        tipsBuilder.arrowOffsetStart = minArrowOffset
                        finalTipX = UiUtils.screenWidth - safeMargin - tipsView.width
                    }
                } else if (finalTipX < safeMargin && finalTipRight <= maxTipViewWidth) {
                    //左侧超出，右移
                    val maskOffsetLeft = safeMargin - finalTipX
                    //重新计算箭头距离右边距离
                    tipsBuilder.arrowOffsetStart = tipsBuilder.arrowOffsetStart + maskOffsetLeft
                    if (tipsBuilder.arrowOffsetStart <= maxArrowOffset) {
                        finalTipX += maskOffsetLeft
                    } else {
                        //已经是左边界，距离arrow的offset变回最大 （即左边界不动）
                        tipsBuilder.arrowOffsetStart = maxArrowOffset
                        finalTipX = safeMargin
                    }
                } else {
                    //左右都超出
                    finalTipX = 0
                }
            }
            //反向设置才是距离左边距离
            tipsBuilder.arrowOffsetStart = tipsView.width - tipsBuilder.arrowOffsetStart
        }

        //targetView在根布局的y位置
        val anchorViewY = targetViewArray[1] - statusBarHeight
        // Only one flip is tried; if the other side also lacks room, the tip is placed there
        // anyway.
        var tipTopShow = tipsBuilder.topShow
        if (tipTopShow) {
            // The gap of arrowMargin plus arrowHeight leaves room for the arrow, which is drawn
            // outside the tip's bounds.
            finalTipY = anchorViewY - arrowMargin - arrowHeight - tipsView.height
            //顶部显示区域不够，则移动到底部显示
            if (finalTipY < safeMargin) {
                tipTopShow = false
                finalTipY = anchorViewY + targetView.height + arrowMargin + arrowHeight
            }
        } else {
            finalTipY = anchorViewY + targetView.height + arrowMargin + arrowHeight
            //底部显示区域不够，则移到顶部显示
            if (finalTipY + tipsView.height > UiUtils.screenHeight - safeMargin) {
                tipTopShow = true
                finalTipY = anchorViewY - arrowMargin - arrowHeight - tipsView.height
            }
        }

        //设置tips背景
        val arrowOffsetStart = tipsBuilder.arrowOffsetStart
        val arrowCorner = tipsBuilder.tipCorner
        val cornerFinal = tipsBuilder.safeCornerLength
        val strokeColorFinal = tipsBuilder.bgColor
        val shapeAppearanceModelBuilder = ShapeAppearanceModel
            .builder()
            .setAllCornerSizes(cornerFinal.toFloat())
        val edgeTreatment: EdgeTreatment = TriangleCornerEdgeTreatment(arrowWidth, arrowHeight, arrowCorner)
        // The offset is negated for the bottom edge because the shape path walks that edge from
        // right to left, so either way the apex lands arrowOffsetStart from the tip's left edge.
        // Width 200 with offset 60 gives 40 on top, -40 on the bottom.
        val offset = (tipsView.getWidth() / 2.0f - arrowOffsetStart) * (if (tipTopShow) -1 else 1)
        val offsetEdgeTreatment: OffsetEdgeTreatment = OffsetEdgeTreatment(edgeTreatment, offset)
        if (tipTopShow) {
            shapeAppearanceModelBuilder.setBottomEdge(offsetEdgeTreatment)
        } else {
            shapeAppearanceModelBuilder.setTopEdge(offsetEdgeTreatment)
        }
        val shapeAppearanceModel = shapeAppearanceModelBuilder.build()
        val shapeDrawable = MaterialShapeDrawable(shapeAppearanceModel)
        shapeDrawable.setTint(strokeColorFinal)
        shapeDrawable.paintStyle = Paint.Style.FILL
        (rootView as? ViewGroup)?.let {
            // The arrow extends past the tips view's bounds, so the root must not clip it.
            it.clipChildren = false
        }
        tipsView.background = shapeDrawable
        tipsView.x = finalTipX.toFloat()
        tipsView.y = finalTipY.toFloat()
    }
}
