package com.didiglobal.xml2view.component

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** A named scene of cards, owning the view models that its renderers share. */
class XmlOwnerScene(val name: String, val parent: XmlOwnerScene?) : ViewModelStoreOwner {

    override val viewModelStore = ViewModelStore()
}
