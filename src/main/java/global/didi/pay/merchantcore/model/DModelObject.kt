/*
 * Base for models that cross Parcel boundaries as JSON: Creator reads a JSONObject from the parcel
 * through JsonUtils, and ModelUtils turns it into the model class, while Serializer declares the
 * JSON mapping for each model.
 */
package global.didi.pay.merchantcore.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

abstract class DModelObject : Parcelable {
    
    interface Serializer<T : DModelObject> {
        fun serialize(model: T): JSONObject?
        fun deserialize(json: JSONObject): T?
    }
    
    class Creator<T : DModelObject>(private val mClass: Class<T>) : Parcelable.Creator<T> {
        
        override fun createFromParcel(`in`: Parcel): T {
            // A null JSONObject and a JSONException both become a RuntimeException, so a bad
            // parcel fails instead of yielding null.
            val json = try {
                JsonUtils.readFromParcel(`in`)
                        ?: throw RuntimeException("Failed to create ModelObject from parcel. JSONObject is null.")
            } catch (e: JSONException) {
                throw RuntimeException("Failed to create ModelObject from parcel.", e)
            }
            return ModelUtils.deserializeModel(json, mClass)
        }
    
        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int): Array<T?> {
            // Reflection creates an array typed to mClass, which keeps the cast valid at runtime.
            return java.lang.reflect.Array.newInstance(mClass, size) as Array<T?>
        }
    }
    
    override fun describeContents(): Int {
        return 0
    }
}
