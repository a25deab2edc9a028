/*
 * Holds download settings: an environment name plus optional city, token and polling options.
 */
package com.didichuxing.pkg.download.config

data class PkgConfig(
    val xenv: String,
    val cityId: String?,
    val token: String?,
    val pollInterval: Int?,
    val pollEnable: Boolean?
)
