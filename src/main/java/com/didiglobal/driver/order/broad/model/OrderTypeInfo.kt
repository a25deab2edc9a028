/*
 * Carries an order type name that Gson reads from type_name into name, null when the key is
 * absent.
 */
package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * 订单类型数据
 *  */
data class OrderTypeInfo (
        @SerializedName("type_name") var name: String? = null
){
    override fun toString(): String {
        return "OrderTypeInfo(name=$name)"
    }
}
