/*
 * Constant string keys naming wallet home and data update events.
 */
package com.didi.payment.base.event.home

class MapEventKey {
    companion object {
        const val WALLET_HOME_UPDATE = "wallet_home_update"
        const val WALLET_HOME_BANK = "wallet_home_bind_bank"
        const val WALLET_DATA_UPDATE = "wallet_data_update"
    }

}
