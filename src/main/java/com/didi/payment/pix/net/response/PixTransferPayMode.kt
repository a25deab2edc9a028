package com.didi.payment.pix.net.response

/** How the user pays a Pix transfer: now, or on a scheduled day. */
enum class PixTransferPayMode {
    IMMEDIATE,
    SCHEDULE
}
