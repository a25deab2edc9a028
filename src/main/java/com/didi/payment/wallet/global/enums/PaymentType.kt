package com.didi.payment.wallet.global.enums

/**
 * How a Pix transfer is paid: now, or at a scheduled time. The code is what the transfer order
 * sends (the trace sends it less one).
 */
enum class PaymentType(val code: Int) {
    ImmediatePayment(1),
    ScheduledPayment(2)
}
