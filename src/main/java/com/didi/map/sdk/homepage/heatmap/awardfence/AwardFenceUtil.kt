/*
 * Helper functions for award fences: sorting a fence's time window into a state against NTP time,
 * laying out a view and turning it into a bitmap over a shadow, and building a fence's web page
 * link. getStatusText maps the state from getFenceTimeState to a label. captureViewBitmap expects
 * a view that already has a size, which measureAndLayout can give it.
 */
package com.didi.map.sdk.homepage.heatmap.awardfence

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.NinePatch
import android.graphics.RectF
import android.text.TextUtils
import android.util.Pair
import android.view.View
import com.didi.map.sdk.homepage.api.HomeConfig
import com.didi.map.sdk.homepage.heatmap.HeatMapProcessor
import com.didichuxing.driver.sdk.app.LocationProvider
import com.didichuxing.driver.sdk.util.TimeUtils
import com.didichuxing.foundation.services.ServiceFactory
import com.didiglobal.driver.au.R

object AwardFenceUtil {
    /**
     * 获取围栏的状态(即将开始，进行中，即将结束)
     *
     * @return 由状态(int)和剩余分钟数(long)组成的pair对
     * int state = 0 没有状态
     * int state = 1 围栏即将开始
     * int state = 2 围栏进行中
     * int state = 3 围栏即将结束
     */
    fun getFenceTimeState(info: AwardInfo2): Pair<Int, Long> {
        // createTime acts as the start and updateTime as the end; leftTimeStamp stays -1 unless a
        // minute count applies.
        val now = TimeUtils.getNtpTimeMillis()
        var state = 0
        var leftTimeStamp: Long = -1
        // 即将开始
        if (info.createTime > now && info.createTime - now < 1800 * 1000) {
            state = 1
            leftTimeStamp = (info.createTime - now) / 60000L + 1L
        } else if (info.createTime <= now && info.updateTime > now) {
            //在进行中
            if (info.updateTime - now > 600 * 1000) {
                state = 2
            } else {
                //即将结束
                state = 3
                leftTimeStamp = (info.updateTime - now) / 60000L + 1L
            }
        }
        return Pair(state,leftTimeStamp)
    }

    fun measureAndLayout(view: View): View {
        val dm = view.context.resources.displayMetrics
        // The first layout gives the view the screen size; measuring with UNSPECIFIED then lets it
        // report its natural size, and the second layout applies that size.
        view.layout(0, 0, dm.widthPixels, dm.heightPixels)
        view.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        return view
    }

    fun captureViewBitmap(view: View): Bitmap {
        // 开启绘制缓存
        view.isDrawingCacheEnabled = true
        // 清除绘制缓存
        view.destroyDrawingCache()

        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        val width = view.width
        val height = view.height

        // 用Bitmap 存储绘制的内容
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        // 把内容填充到Canvas中，即绘制内容到bitmap 中
        val canvas = Canvas(bitmap)

        // 添加Shadow效果
        val decodeResource = BitmapFactory.decodeResource(view.resources, R.drawable.icon_map_shadow)
        val chunk = decodeResource.ninePatchChunk
        // The shadow nine-patch is stretched over the whole bitmap first, so the view is drawn on
        // top of it.
        NinePatch(decodeResource, chunk, null).draw(canvas, RectF(0f, 0f, width.toFloat(), height.toFloat()))

        //update the layout after background is set
        view.layout(0, 0, width, height)

        // 绘制内容
        view.draw(canvas)

        return bitmap
    }

    /**
     * 跳转的h5，是网页url拼接了一部分信息
     */
    fun buildJumpUrl(fenceInfo: FenceInfo2): String {
        val awardInfo = fenceInfo.awardInfo ?: return ""
        var url = ""
        var endString = ""
        var args = ""
        // A configured jump_url is used as it is; otherwise the home URL gets the activity id
        // under two key names plus the detail fragment.
        if (!TextUtils.isEmpty(awardInfo.jump_url)) {
            url = awardInfo.jump_url ?: ""
        } else {
            url = ServiceFactory.getService(HomeConfig::class.java).get()?.getHomeUrl() ?: ""
            args = "activityId=" + awardInfo.activity_id +
                    "&activity_id=" + awardInfo.activity_id

            endString = "&type=1#/detail"
        }
        val locInfo = LocationProvider.getInstance().latLng

        val fenceDistance: Double
        val isInsidePolygon: Boolean

        // 计算距离和是否在内
        if (fenceInfo.polygon != null) {
            fenceDistance = HeatMapProcessor.distanceToPolygon(
                    fenceInfo.polygon!!, locInfo.longitude, locInfo.latitude)
            isInsidePolygon = HeatMapProcessor.isInsidePolygon(fenceInfo.polygon!!,
                    locInfo.longitude, locInfo.latitude)
        } else {
            fenceDistance = 0.0
            isInsidePolygon = false
        }

        // Target coordinates are added only outside the polygon and beyond 1000 as measured by
        // distanceToPolygon; center is longitude first, so index 1 is the latitude.
        if (fenceDistance > 1000
                && !isInsidePolygon
                && fenceInfo.center != null
                && fenceInfo.center!!.size == 2) {
            args = if (args.isEmpty())
                "to_lat=" + fenceInfo.center!![1] + "&to_lng=" + fenceInfo.center!![0]
            else
                args + "&to_lat=" + fenceInfo.center!![1] + "&to_lng=" + fenceInfo.center!![0]
        }
        // endString goes last so that the #/detail fragment follows every query argument: home URL
        // page with activity 7 gives page?activityId=7&activity_id=7&type=1#/detail.
        if (!url.contains("?")) {
            url = "$url?$args$endString"
        } else {
            val separator = if (args.isEmpty() || url.endsWith("?") || url.endsWith("&")) "" else "&"
            url = "$url$separator$args$endString"
        }

        return url

    }

    // StatusType 0-没有状态 1-即将开始 2-进行中 3-即将结束
    fun getStatusText(info: AwardInfo2?): String? {
        if (info == null) {
            return null
        }
        // Reads the current time again, so the label can differ from a state worked out earlier
        // for the same info.
        val state: Pair<Int, Long> = getFenceTimeState(info)
        return when (state.first) {
            0 -> null
            1 -> "WillStart"
            2 -> "OnGoing"
            3 -> "WillEnd"
            else -> null
        }
    }
}
