/*
 * Turns heat-map response data into map-ready geometry and picks the award fence to show for the
 * driver's position. processHeatData and processAwardData parse coordinate strings and [lng, lat]
 * arrays in place into LatLng lists on the response objects. selectNearestFence filters fences by
 * their time window, tests whether the position lies inside each one, and otherwise ranks nearby
 * fences by great-circle distance to their edges. The distance path runs distanceToPolygon, then
 * triangleDistance, then haversineDistance, with longitude first and latitude second throughout.
 * applyRecomData separately fills coordinates and arrival estimates on recommended points.
 */
package com.didi.map.sdk.homepage.heatmap;

import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.homepage.heatmap.awardfence.FenceInfo2;
import com.didi.map.sdk.homepage.heatmap.driverscheduling.DriverSchedulingData;
import com.didi.map.sdk.homepage.heatmap.heatpolygon.Area;
import com.didi.map.sdk.homepage.heatmap.heatpolygon.HeatData;
import com.didi.map.sdk.homepage.model.HeatMapData;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.driver.sdk.util.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class HeatMapProcessor {

    /**
     * Shared parser for the award start_time and end_time strings; since no zone or locale is set,
     * it uses the device defaults.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 热区热力图
     */
    public static void processHeatData(HeatMapData originalHeatBean) {

        // A null response or a non-zero errno leaves everything unparsed.
        if (originalHeatBean == null || originalHeatBean.getErrno() != 0) {
            return;
        }

        if ((originalHeatBean.heatData != null) || (originalHeatBean.mixHeatData != null && !originalHeatBean.mixHeatData.isEmpty())) {
            if (originalHeatBean.heatData != null) {
                // The single heatData is parsed, but unlike the mixHeatData entries its rings are
                // not closed.
                processMixHeat(originalHeatBean.heatData);
            }
            if (originalHeatBean.mixHeatData != null && !originalHeatBean.mixHeatData.isEmpty()) {
                for (HeatData heatData : originalHeatBean.mixHeatData) {
                    // closeRings must run after processMixHeat because it repeats the first parsed
                    // vertex; run first, it would find empty hexagon lists and add nothing.
                    processMixHeat(heatData);
                    //强转为六边形，需要首尾连接
                    closeRings(heatData.getAdd());
                    closeRings(heatData.getModify());
                }
            }
        }
    }

    /**
     * Parses both the added and the modified areas, then the display center if its string is
     * non-empty; a center that fails to parse is set to null.
     */
    private static void processMixHeat(HeatData heatData) {
        //顶点解析
        parsePoints(heatData.getAdd());
        parsePoints(heatData.getModify());

        //解析吸附点
        if (heatData.getDispCenter() != null && !TextUtils.isEmpty( heatData.getDispCenter().getPoint() )) {
            heatData.getDispCenter().setPointLatLng( parseLatLng( heatData.getDispCenter().getPoint() ));
        }
    }

    private static void parsePoints(List<Area> areas) {
        if (areas != null && !areas.isEmpty()) {
            for (Area area : areas) {
                if (!TextUtils.isEmpty(area.getVertexes())) {
                    // Vertices are '#'-separated "lng,lat" pairs, e.g. "116.30,39.90#116.31,39.90"
                    // gives two points; pairs without exactly two parts are skipped, and
                    // non-numeric parts throw NumberFormatException.
                    String[] pointString = area.getVertexes().split("#");
                    for (String eachPointString : pointString) {
                        LatLng latLngPoint = parseLatLng(eachPointString);
                        if (latLngPoint != null) {
                            area.getHexagon().add(latLngPoint);
                        }
                    }
                }

                if (!TextUtils.isEmpty(area.getCenter())) {
                    area.setCenterLatLng(parseLatLng(area.getCenter()));
                }
            }
        }
    }

    //首尾连接
    private static void closeRings(List<Area> areas) {
        if (areas != null && !areas.isEmpty()) {
            for (Area area : areas) {
                // The non-empty check guards get(0) when no vertex parsed; with three parsed
                // points the list ends with four, the last equal to the first.
                if (area.getVertexes() != null && !TextUtils.isEmpty(area.getVertexes()) && !area.getHexagon().isEmpty()) {
                    area.getHexagon().add(area.getHexagon().get(0));
                }
            }
        }
    }



    /**
     * Expects "lng,lat": "116.3,39.9" becomes latitude 39.9 and longitude 116.3. Empty input, or
     * any part count other than two, yields null.
     */
    private static LatLng parseLatLng(String latLngString) {
        if (TextUtils.isEmpty(latLngString)) {
            return null;
        }

        String[] latLngStrList = latLngString.split(",");
        if (latLngStrList.length == 2) {
            return new LatLng(Double.parseDouble(latLngStrList[1]), Double.parseDouble(latLngStrList[0]));
        } else {
            return null;
        }
    }

    /**
     * 奖励点围栏
     */
    public static void processAwardData(HeatMapData originalHeatBean) {

        if (originalHeatBean == null || originalHeatBean.getErrno() != 0) {
            return;
        }

        // Each polygon row is [lng, lat], so the indices are swapped when building LatLng; points
        // are appended to whatever getPoints already holds.
        if (originalHeatBean.awardData != null) {
            for (FenceInfo2 fenceInfo : originalHeatBean.awardData) {
                if (fenceInfo != null && fenceInfo.getPolygon() != null) {
                    for (int i = 0; i < fenceInfo.getPolygon().length; i++) {
                        LatLng latLngPoint = new LatLng(fenceInfo.getPolygon()[i][1], fenceInfo.getPolygon()[i][0]);
                        fenceInfo.getPoints();
                        fenceInfo.getPoints().add(latLngPoint);
                    }
                }
            }
        }
    }

    /**
     * 判断与当前位置最近的奖励点、判断当前奖励点是否点覆盖范围
     *
     * @param fenceInfos       围栏列表
     * @param curLatLng        当前位置
     * @param sdkShortDistance 默认阈值
     * @param foregroundDelta  换点阈值
     */
    public static FenceInfo2 selectNearestFence(List<FenceInfo2> fenceInfos, FenceInfo2 curFenceInfo, DIDILocation curLatLng, double sdkShortDistance, double foregroundDelta,
                                                long serverTimeErrorMills) {
        // Returns an empty FenceInfo2 instead of null when there is no input or no location.
        if (fenceInfos == null || fenceInfos.isEmpty() || curLatLng == null) {
            return HeatMapData.emptyFence();
        }

        List<FenceInfo2> containedFences = new ArrayList<>();
        List<FenceInfo2> nearestFences = new ArrayList<>();
        double longitude = curLatLng.getLongitude();
        double latitude = curLatLng.getLatitude();
        // Network-synced time, compared against the fence window in milliseconds.
        long currentTimeMills = TimeUtils.getNtpTimeMillis();
        for (Iterator<FenceInfo2> iterator = fenceInfos.iterator(); iterator.hasNext(); ) {
            FenceInfo2 fence = iterator.next();
            double[][] polygon = fence.getPolygon();

            //防空校验
            if (polygon == null || fence.getAwardInfo() == null) {
                continue;
            }

            //解析开始时间和结束时间
            try {
                // Parsed times are cached in createTime and updateTime, so later calls skip
                // parsing once both are non-zero. A ParseException is only printed; if the end
                // time stays zero, the window check below drops the fence.
                if (fence.getAwardInfo().getCreateTime() == 0 || fence.getAwardInfo().getUpdateTime() == 0) {
                    Date startDate = dateFormat.parse(fence.getAwardInfo().getStart_time());
                    Date endDate = dateFormat.parse(fence.getAwardInfo().getEnd_time());
                    fence.getAwardInfo().setCreateTime(startDate.getTime());
                    fence.getAwardInfo().setUpdateTime(endDate.getTime());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            //开始时间和结束时间校验
            if (currentTimeMills < fence.getAwardInfo().getCreateTime() - serverTimeErrorMills ||
                    currentTimeMills > fence.getAwardInfo().getUpdateTime()) {
                // The start is moved earlier by serverTimeErrorMills to absorb clock skew, but the
                // end is not; out-of-window fences are removed from the caller's own list, not
                // just skipped.
                iterator.remove();
                continue;
            }

            //围栏点内算法
            if (isInsidePolygon(polygon, longitude, latitude)) {
                // A containing fence needs no distance and goes ahead of every nearby fence in the
                // result.
                containedFences.add(fence);
                continue;
            }

            //围栏点之外算法
            //二维数组第一项为lng值、第二项为lat
            double distance = distanceToPolygon(polygon, longitude, latitude);
            fence.setDistance(distance);
            // The fence currently shown gets a larger threshold so the choice does not flip at the
            // boundary: with sdkShortDistance 500 and foregroundDelta 100, the current fence at
            // 550 m stays a candidate while another fence at 550 m is dropped.
            if (fence.equals(curFenceInfo)) {
                if (Double.compare(distance, sdkShortDistance + foregroundDelta) <= 0) {
                    nearestFences.add(fence);
                }
            } else {
                if (Double.compare(distance, sdkShortDistance) <= 0) {
                    nearestFences.add(fence);
                }
            }
        }
        if (nearestFences.size() >= 2) {
            // Ties on distance go to the earlier start time, then the later end time, then the
            // smaller sortIndex.
            Collections.sort(nearestFences, (fenceInfo1, fenceInfo2) -> {
                //距离排序
                int distance = Double.compare(fenceInfo1.getDistance(), fenceInfo2.getDistance());
                if (distance == 0) {//距离相同则顺延
                    if (fenceInfo1.getAwardInfo() == null || fenceInfo2.getAwardInfo() == null) {
                        return 0;
                    }
                    int lastTime = Long.compare(fenceInfo1.getAwardInfo().getCreateTime(), fenceInfo2.getAwardInfo().getCreateTime());
                    if (lastTime == 0) {
                        lastTime = Long.compare(fenceInfo2.getAwardInfo().getUpdateTime(), fenceInfo1.getAwardInfo().getUpdateTime());
                        if (lastTime == 0) {
                            lastTime = fenceInfo1.getAwardInfo().getSortIndex() - fenceInfo2.getAwardInfo().getSortIndex();
                        }
                    }
                    return lastTime;
                }
                return distance;
            });
        }
        //围栏内的优先，其后为按距离排序的附近围栏
        containedFences.addAll(nearestFences);

        // When several fences contain the point, the first in input order wins, because the
        // contained fences are not sorted.
        return containedFences.isEmpty() ? HeatMapData.emptyFence() : containedFences.get(0);
    }



    /**
     * 判断点位于多边形内（射线法）
     *
     * @param x      点的x坐标
     * @param y      点的y坐标
     * @return true:在多边形内，false:在多边形外
     */
    public static boolean isInsidePolygon(double[][] polygon, double x, double y) {
        // Ray casting with x as longitude and y as latitude: each edge that straddles y and
        // crosses to the left of x toggles the flag. The straddle test keeps the division from
        // being by zero. j starts at the last vertex, so the closing edge is counted without a
        // repeated first point. An empty array returns false.
        boolean oddNodes = false;
        int j = polygon.length - 1;
        for (int i = 0; i < polygon.length; i++) {
            if ((polygon[i][1] > y) != (polygon[j][1] > y) &&
                    (x > (polygon[j][0] - polygon[i][0]) * (y - polygon[i][1]) / (polygon[j][1] - polygon[i][1]) + polygon[i][0])) {
                oddNodes = !oddNodes;
            }
            j = i;
        }
        return oddNodes;
    }


    /**
     * 求当前点到多边形各点和边的最短距离
     *
     * @param polygon 多边形
     * @param x 点的x坐标
     * @param y 点的y坐标
     * @return       最短距离
     */
    public static double distanceToPolygon(double[][] polygon, double x, double y) {
        // Double.MAX_VALUE is also the result for an empty polygon; every edge, including
        // last-to-first, is measured as a segment.
        double shortestDistance = Double.MAX_VALUE;
        int j = polygon.length - 1;
        for (int i = 0; i < polygon.length; i++) {

            //地球测量距离
            double lng1 = polygon[j][0];
            double lat1 = polygon[j][1];
            double lng2 = polygon[i][0];
            double lat2 = polygon[i][1];
            // The parameters are (latA, lonA, latB, lonB, latP, lonP), so y goes in as latitude
            // and x as longitude.
            double distance = triangleDistance(lat1, lng1, lat2, lng2, y, x);
            if (Double.compare(distance, shortestDistance) <= 0) {
                shortestDistance = distance;
            }
            j = i;
        }
        return shortestDistance;
    }


    // 两点间的球面距离（米）
    private static double haversineDistance(double latA, double lonA, double latB, double lonB) {
        double radLat1 = Math.toRadians(latB - latA);
        double radLng1 = Math.toRadians(lonB - lonA);

        double a = Math.sin(radLat1 / 2) * Math.sin(radLat1 / 2) +
                Math.cos(Math.toRadians(latA)) * Math.cos(Math.toRadians(latB)) *
                        Math.sin(radLng1 / 2) * Math.sin(radLng1 / 2);

        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // 6371 is the mean Earth radius in kilometres; multiplying by 1000 gives metres.
        double distance = 6371 * c * 1000;

        return Math.sqrt(Math.pow(distance ,2));
    }


    /**
     * Distance from P to segment AB using only side lengths. If the angle at A or B is 90 degrees
     * or more, the nearest point is that endpoint. A zero-length AB makes b equal c, so the first
     * branch returns before any division by a.
     */
    private static double triangleDistance(double latA, double lonA, double latB, double lonB, double latP, double lonP) {
        double a = haversineDistance(latA, lonA, latB, lonB);  // 边AB距离
        double b = haversineDistance(latB, lonB, latP, lonP);  // 边BP距离
        double c = haversineDistance(latA, lonA, latP, lonP);  // 边AP距离

        // 问题转为求三角形AB边上的高h

        // 首先，判断三角形ABP是否为钝角三角形
        // 判断是否为∠A为钝角
        if (b * b >= c * c + a * a) {//向量cosA = AP*AB <= 0
            return c;
        }
        // 判断是否为∠B为钝角
        if (c * c >= b * b + a * a) {//向量cosB = BP*AB <= 0
            return b;
        }
        // 若为锐角三角形，计算边AB上的高h

        // 采用海伦公式计算三角形ABP的面积S
        double s = (a + b + c) / 2;
        // Heron's formula, e.g. a=5, b=4, c=3 passes both checks: s=6, area=sqrt(6*1*2*3)=6,
        // height 2*6/5=2.4.
        double area = Math.sqrt(s * (s - a) * (s - b) * (s - c));

        // 根据S = 1/2 * a * h求解h
       return 2 * area / a;
    }


    // 解析推荐点坐标，并按 ETA 的 1.2 倍估算到达时间戳（毫秒）
    public static void applyRecomData(List<DriverSchedulingData> recomData) {
        // recomData must be non-null. Positions use the same "lng,lat" format, and entries that
        // fail to parse keep their old values. E.g. now 1000 s and eta 300 give (long)1360.0*1000
        // = 1360000 ms; fractional seconds are cut before scaling.
        for (DriverSchedulingData curData : recomData) {
            LatLng coordinate = parseLatLng(curData.getPosition());
            if (coordinate != null) {
                curData.setPositionLatLng(coordinate);
                curData.setRecommendArriveTimeStamp((long) (TimeUtils.getNtpTimeSeconds() + curData.getEta() * 1.2) * 1000L);
            }
        }
    }




}
