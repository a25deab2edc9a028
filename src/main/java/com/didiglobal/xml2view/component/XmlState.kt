package com.didiglobal.xml2view.component

/** Whether the screen that shows a scene's cards is visible. */
data class XmlState(val isVisible: Boolean)
