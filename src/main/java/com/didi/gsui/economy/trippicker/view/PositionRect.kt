package com.didi.gsui.economy.trippicker.view

/**
 * Where PassengerFlowLayout places one child, in the layout's own pixels.
 */
class PositionRect {
    var left = 0
    var top = 0
    var right = 0
    var bottom = 0
}
