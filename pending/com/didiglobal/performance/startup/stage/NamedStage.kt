package com.didiglobal.performance.startup.stage

/**
 * ================================================
 * 通用静态命名计时Stage
 * ================================================
 */
class NamedStage(override val stageName: String) : TimedStage()
