/*
 * Extension helpers on XCardEntity that parse its card data from JSON and work out display
 * behaviour from the config for its type. The appear-times limit drives every flag: a card without
 * a limit is normal and can be packed up, while a limited card can be closed or dismissed by click
 * and plays TTS.
 */
package com.didiglobal.homepage.widget.cardview.model

import com.didiglobal.homepage.widget.cardview.utils.CardConfigs
import com.didiglobal.homepage.widget.cardview.utils.GsonUtils
import com.didiglobal.homepage.widget.cardview.utils.LogUtils
import com.didiglobal.xml2view.model.XCardEntity

fun XCardEntity.getCardData(): CardData? {
  return GsonUtils.INSTANCE.fromJson(this.xmlData, CardData::class.java)
}

fun XCardEntity.exposureTime(): Long {
  return try {
    // The config value is in seconds and defaults to 15 when the config or field is missing; for
    // example "10" gives 10000 ms, and text that does not parse falls back to 15000.
    val exposureTime = CardConfigs.getCardConfig(this.type)?.exposureTime?.toLong() ?: 15L
    exposureTime * 1000L
  } catch (e: NumberFormatException) {
    LogUtils.e("exposureTime parse fail", e)
    15 * 1000L
  }
}

/**
 * 是否有卡片展示次数上限
 */
fun XCardEntity.hasAppearTimesLimit(): Boolean {
  return try {
    // -1 means no limit, so a missing config or field, or an unparsable value, also counts as
    // unlimited.
    val appearTimes = CardConfigs.getCardConfig(this.type)?.appearTimes?.toInt() ?: -1
    appearTimes != -1
  } catch (e: NumberFormatException) {
    LogUtils.e("appearTimes parse fail", e)
    false
  }
}

/**
 * 是否是普通卡片
 */
fun XCardEntity.isNormalCard(): Boolean {
  return !hasAppearTimesLimit()
}

/**
 * 是否可以收起
 */
fun XCardEntity.canPackUp(): Boolean {
  return this.isNormalCard()
}

/**
 * 是否可以主动关闭
 */
fun XCardEntity.closeDismissible(): Boolean {
  return !this.isNormalCard()
}

/**
 * 是否可以点击关闭
 */
fun XCardEntity.clickDismissible(): Boolean {
  return !this.isNormalCard()
}

/**
 * 是否应该播放tts
 */
fun XCardEntity.shouldPlayTts(): Boolean {
  return !this.isNormalCard()
}
