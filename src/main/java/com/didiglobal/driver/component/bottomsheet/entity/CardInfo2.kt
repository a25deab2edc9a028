package com.didiglobal.driver.component.bottomsheet.entity

/** The reward card's info, under the name that the card entity and its renderers give it. */
typealias CardInfo2 = CardInfo
