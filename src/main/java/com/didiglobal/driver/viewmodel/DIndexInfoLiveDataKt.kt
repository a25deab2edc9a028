/*
 * Resets the index LiveData's held value to null via its value setter.
 */
package com.didiglobal.driver.viewmodel

/**
 * 清除index数据
 *
 */
fun DIndexInfoLiveData.clearValue() {
    value = null
}
