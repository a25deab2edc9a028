/*
 * Wraps four backend endpoints. Each method builds its request parameters and hands them, with the
 * caller's listener, to the shared BffCaller instance, so results come back through the listener
 * rather than as a return value. The station list and tag requests send the product type under
 * "product_type", the category request sends no parameters, and the distance request sends cnpj
 * plus station coordinates. No state is kept between calls.
 */
package com.didiglobal.driver.main.gasstationmap.repository

import com.didiglobal.driver.main.gasstationmap.model.GasStationListResponse
import com.didiglobal.driver.main.gasstationmap.model.GasStationNaviDistanceResponse
import com.didiglobal.driver.main.gasstationmap.model.GasStationTagResponse
import com.didiglobal.driver.main.gasstationmap.model.GasStationTypeListResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.BffCaller

/**
 * 加气站远程数据源
 */
class GasStationRemoteSource {

    /**
     * 获得加气站列表的网络请求
     */
    fun getMapStationList(productType: String, listener: ResponseListener<GasStationListResponse>) {
        val param = BffCaller.Param("product_type", productType)
        BffCaller.getInstance().callWithParams("drvlab/getMapStationList", listener, param)
    }

    /**
     * 获得加气站种类的列表
     */
    fun getProductCategories(listener: ResponseListener<GasStationTypeListResponse>) {
        BffCaller.getInstance().callWithParams("drvlab/getProductCategory", listener)
    }

    /**
     * 获得加气站的文字
     */
    fun getMapStationTags(productType: String, listener: ResponseListener<GasStationTagResponse>) {
        val param = BffCaller.Param("product_type", productType)
        BffCaller.getInstance().callWithParams("drvlab/getMapStationTag", listener, param)
    }

    /**
     * 导航结束获取里程信息,不需要产品类型
     */
    fun getNavigationDistance(cnpj: String, lat: Double, lng: Double, listener: ResponseListener<GasStationNaviDistanceResponse>) {
        // Three parameters go through callWithList as a list, unlike the single-parameter calls
        // above, which use callWithParams.
        val param = arrayListOf<BffCaller.Param>()
        param.add(BffCaller.Param("cnpj", cnpj))
        param.add(BffCaller.Param("station_lat", lat))
        param.add(BffCaller.Param("station_lng", lng))
        BffCaller.getInstance().callWithList("drvlab/getNavigationDistance", listener, param)
    }

}
