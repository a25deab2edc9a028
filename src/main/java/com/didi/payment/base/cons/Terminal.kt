/*
 * Maps each terminal to an id string. Some ids are shared: BR_DRIVER and BR_RIDER are both "5".
 * The checks compare raw id strings.
 */
package com.didi.payment.base.cons

enum class Terminal(val id: String) {
    BR_SODA("300106"),
    BR_DRIVER("5"),
    BR_RIDER("5"),
    MX_RIDER("7"),
    MX_SODA("300103"),
    MX_DRIVER("9"),
    JP_DRIVER("8"),
    AU_DRIVER("10"),
    RU_DRIVER("16"),
    EN_DRIVER("18");

    companion object {
        @JvmStatic
        fun isBrazil(id: String): Boolean {
            // BR_RIDER is tested only when the first two fail. Since it shares "5" with BR_DRIVER,
            // only "300106" or "5" return true.
            return (id == BR_SODA.id || id == BR_DRIVER.id).let {
                if (!it) (id == BR_RIDER.id) else it
            }
        }

        @JvmStatic
        fun isMexico(id: String): Boolean {
            return (id == MX_SODA.id || id == MX_DRIVER.id).let {
                if (!it) (id == MX_RIDER.id) else it
            }
        }

        @JvmStatic
        fun isGlobal(id: String): Boolean {
            // The last clause alone decides the result, so any id other than "5" returns true.
            return (id == MX_SODA.id || id == MX_RIDER.id || id != BR_DRIVER.id)
        }
    }
}
