/*
 * Decides whether a component method call should be blocked, using a config that Gson fills from
 * JSON. isIntercept returns false when the config's switch is off. It returns true for every
 * method when there are no rules, and otherwise it checks the rule list. getKey supplies the
 * message to show for a blocked call. The nested classes map JSON keys onto the config and rule
 * fields.
 */
package com.didiglobal.api

import com.google.gson.annotations.SerializedName

class ComponentInterceptor(private val config: InterceptConfig) : Interceptor {
    override fun getKey(): String = config.interceptMessage

    override fun isIntercept(methodName: String, paramName: String, paramValue: Any?): Boolean {
        if (!config.isIntercept) {
            return false
        }

        var interceptMethods = config.interceptMethods
        // An empty list is treated like a missing one, so an empty "intercept_methods" array
        // blocks every method, not none.
        if (interceptMethods?.isEmpty() == true) {
            interceptMethods = null
        }

        interceptMethods?.let { methods ->
            // The first rule for this method decides; its param filter applies only when fully configured
            for (rule in methods) {
                if (rule.methodName == methodName) {
                    // Example: a rule {name "pay", param_name "type", param_value "cash"} gives
                    // true for ("pay", "type", "cash") and false for ("pay", "", null). Gson reads
                    // a JSON number into this Any? field as a Double.
                    if (rule.paramName.isNotEmpty() && rule.paramValue != null) {
                        return paramName == rule.paramName && paramValue == rule.paramValue
                    }
                    return true
                }
            }
            // The method is not listed, so it is not intercepted.
            return false
        }

        // No rules are configured, so the switch alone decides, and every method is intercepted.
        return true
    }

    /**
     * Keys missing from the JSON keep these defaults. Missing "is_intercept" means off, and
     * missing "comp_alias" means "".
     */
    class InterceptConfig {
        @SerializedName("intercept_methods")
        val interceptMethods: List<InterceptRule>? = null

        @SerializedName("is_intercept")
        val isIntercept: Boolean = false

        @SerializedName("comp_alias")
        val alias: String = ""

        @SerializedName("intercept_message")
        val interceptMessage: String = ""
    }

    class InterceptRule {
        @SerializedName("name")
        val methodName: String = ""
        @SerializedName("param_name")
        val paramName: String = ""
        @SerializedName("param_value")
        val paramValue: Any? = null
    }
}
