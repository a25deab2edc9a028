package com.didiglobal.ui.popup

/** How BottomPopupWindow brings its sheet in on refresh: sliding, or growing then fading in. */
enum class CutInType { TRANS, SMOOTH_ALPHA }
