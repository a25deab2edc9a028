/*
 * Connects the map UI to the singleton repository. Selecting a product type stores it in the
 * repository and loads stations into this ViewModel's stations LiveData. Product type and cached
 * list live in the repository, so every instance shares them.
 */
package com.didiglobal.driver.main.gasstationmap.repository

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.didiglobal.driver.main.gasstationmap.model.GasStationList
import com.didiglobal.driver.main.gasstationmap.model.GasStationNaviDistanceResponse
import com.garvidor.didi.tnet.ResponseListener

/**
 * 地图加气站业务 ViewModel
 */
class MapGasStationViewModel : ViewModel() {

    val stations = MutableLiveData<GasStationList>()

    private val repository = GasStationRepository.instance

    val productTypeLive = MutableLiveData<String>()

    fun changeProductType(productType: String) {
        repository.productType = productType
        // The type must be written first, because loadStations reads it. If the fetched list
        // equals the cached one, stations is not updated.
        repository.loadStations(stations)
    }

    fun loadProductTypes() {
        repository.loadProductTypes()
    }

    fun getNavigationDistance(cnpj: String, latitude: Double, longitude: Double,
                              listener: ResponseListener<GasStationNaviDistanceResponse>) {
        repository.getNavigationDistance(cnpj, latitude, longitude, listener)
    }
}
