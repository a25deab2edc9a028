/*
 * Reads the model class's static Serializer-typed field by reflection and has it parse the JSON. A
 * missing field or a null result throws instead of returning null.
 */
package global.didi.pay.merchantcore.model

import org.json.JSONObject
import java.lang.reflect.Modifier

/** Builds a merchant model from its JSON through the model class's own static serializer. */
object ModelUtils {

    @JvmStatic
    fun <T : DModelObject> deserializeModel(json: JSONObject, modelClass: Class<T>): T {
        // Only fields declared on the class itself are searched, so a serializer inherited from a
        // superclass is not found.
        val field = modelClass.declaredFields.firstOrNull {
            Modifier.isStatic(it.modifiers) && DModelObject.Serializer::class.java.isAssignableFrom(it.type)
        } ?: throw IllegalArgumentException("${modelClass.name} has no serializer")
        field.isAccessible = true
        @Suppress("UNCHECKED_CAST")
        val serializer = field.get(null) as DModelObject.Serializer<T>
        return serializer.deserialize(json)
            ?: throw RuntimeException("Failed to deserialize ${modelClass.name}")
    }
}
