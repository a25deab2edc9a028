package com.didi.global.fintech.cashier.model.net.response.pix

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The banks of the Pix open banking pay: those the user uses often, the rest, and the user's CPF when known. */
class PixOpenBanksResponse : Serializable {
    @SerializedName("often_banks")
    var oftenBanks: List<PixBankItem?>? = null

    @SerializedName("more_banks")
    var moreBanks: List<PixBankItem?>? = null

    @SerializedName("cpf")
    var cpf: String? = null
}
