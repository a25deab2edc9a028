/*
 * A TimedStage whose stage name is the fixed string given at construction, so no subclass is
 * needed per stage.
 */
package com.didiglobal.performance.startup.stage

/**
 * ================================================
 * 通用静态命名计时Stage
 * ================================================
 */
class NamedStage(private val name: String) : TimedStage() {
    override fun getStageName(): String = name
}
