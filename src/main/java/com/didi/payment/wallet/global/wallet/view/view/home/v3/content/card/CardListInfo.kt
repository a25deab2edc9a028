package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card

import java.io.Serializable

/**
 * 卡片列表: the data of an asset or financial section, its cards and the menus under them.
 */
data class CardListInfo(
    val cardList: List<CardInfo>? = null,
    val menuList: List<CardMenu>? = null
) : Serializable
