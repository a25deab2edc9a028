package com.didiglobal.homepage.widget.cardview.model

import com.didiglobal.xml2view.model.XCardEntity

/** Which cards have been shown: marks are kept until apply. */
interface IStatistics {
    fun setAppeared(entity: XCardEntity)

    fun hasAppeared(entity: XCardEntity): Boolean

    fun apply()
}
