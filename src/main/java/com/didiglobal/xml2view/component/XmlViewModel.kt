package com.didiglobal.xml2view.component

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** A card scene's visibility, which its renderers follow to play or stop their animations. */
class XmlViewModel : ViewModel() {

    val state = MutableLiveData<XmlState>()

    fun setVisible(visible: Boolean) {
        state.value = XmlState(visible)
    }
}
