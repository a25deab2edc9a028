package com.didi.gsui.orderflow.tripendv2.utils

object FieldMapper {

    /**
     * 将对象类中声明的所有字段映射到 Map。
     *
     * 通过反射获取对象类中声明的所有字段，并将字段名和值存入 Map 中。
     *
     * @param object 需要映射的对象实例
     * @return 包含对象字段名称和值的 Map，键为字段名，值为字段值
     */
    @Throws(IllegalAccessException::class)
    fun toFieldMap(`object`: Any): Map<String, Any> {
        // HashMap, so iteration order does not follow field declaration order.
        val result: MutableMap<String, Any> = HashMap()
        val clazz = `object`.javaClass
        // Only fields declared on this exact class are included; inherited fields are not.
        val fields = clazz.declaredFields

        for (field in fields) {
            field.isAccessible = true // 允许访问 private 字段
            val name = field.name
            val value = field.get(`object`)
            result[name] = value
        }
        return result
    }
}
