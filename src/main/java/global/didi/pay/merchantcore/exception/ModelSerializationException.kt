/*
 * Unchecked exception that wraps a JSONException, with a message naming the model class's simple
 * name.
 */
package global.didi.pay.merchantcore.exception

import org.json.JSONException

class ModelSerializationException(modelClass: Class<*>, cause: JSONException)
    : RuntimeException(
        "Unexpected exception while serializing ${modelClass.simpleName}.", cause) {
    
    companion object {
        private const val serialVersionUID : Long = 1L
    }
}
