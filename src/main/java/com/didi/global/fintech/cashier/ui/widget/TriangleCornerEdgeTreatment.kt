/*
 * Draws one shape edge as a straight line with an outward triangular bump whose apex is rounded by
 * a quadratic curve; negative y points out of the shape.
 */
package com.didi.global.fintech.cashier.ui.widget

import com.google.android.material.shape.EdgeTreatment
import com.google.android.material.shape.ShapePath

class TriangleCornerEdgeTreatment(private val width: Int, private val height: Int, private val corner: Int) :
    EdgeTreatment() {

    /**
     * 绘制带圆角顶点的三角形箭头边
     * pix 是插值比例
     */
    override fun getEdgePath(length: Float, center: Float, pix: Float, shapePath: ShapePath) {
        val fixSlop = corner / 2
        val startX = 0F
        // pix scales the bump, so 0 gives a flat edge; width 24, height 12, corner 4 give base
        // center±12 and shoulders at y -10.
        val bottomCornerBase = (height- fixSlop).toFloat() * pix // right corner (bottom)
        val middleBase = (width / 2) * pix // middle (top of corner)
        shapePath.lineTo(center - middleBase, startX)
        shapePath.lineTo(center - fixSlop * pix, -bottomCornerBase)
        shapePath.quadToPoint(center , -height * pix , center + fixSlop * pix, -bottomCornerBase)
        shapePath.lineTo(center + middleBase, startX)
        shapePath.lineTo(length, 0f)
    }
}
