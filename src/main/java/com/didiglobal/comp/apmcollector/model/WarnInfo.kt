/*
 * Holds a warning type and optional text, as passed to ApmLogger.showWarning.
 */
package com.didiglobal.comp.apmcollector.model

internal class WarnInfo(val warnType: String, val text: String?)
