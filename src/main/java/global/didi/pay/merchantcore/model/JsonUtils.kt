package global.didi.pay.merchantcore.model

import android.os.Parcel
import org.json.JSONObject

/** A merchant model's JSON in a parcel: written as its text. */
object JsonUtils {

    /** The JSON object that the parcel holds next, or null where it holds none. */
    @JvmStatic
    fun readFromParcel(parcel: Parcel): JSONObject? {
        return parcel.readString()?.let { JSONObject(it) }
    }
}
