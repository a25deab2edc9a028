package com.didi.payment.pix.transfer.vm.model

/** Where the transfer's receiver came from: bank details, a Pix key, or a Pix code. */
enum class PixTransferEditVMMode {
    MODE_BANK_META,
    MODE_PIX_ACCOUNT,
    MODE_QR_CODE
}
