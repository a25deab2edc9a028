/*
 * Parses this JSON string into type T using GsonUtils and T::class.java.
 */
@file:JvmName("GsonUtilsKt")

package com.didiglobal.homepage.widget.cardview.utils

inline fun <reified T> String.toObject(): T = GsonUtils.INSTANCE.getINSTANCE().fromJson(this, T::class.java)
