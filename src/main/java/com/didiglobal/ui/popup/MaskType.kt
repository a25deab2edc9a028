package com.didiglobal.ui.popup

/** The mask behind a bottom popup: plain dim, or a gradient above the sheet. */
enum class MaskType { DEFAULT, GRADIENT }
