package global.didi.pay.threeds.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * An error of a 3DS verification, as the server sends it or as the 3DS screens raise it: what the
 * error dialog shows and the button it offers. The shared entries below are the errors that the
 * SDK raises itself; Base3DS gives them the texts of the current scene.
 */
class ThreedsError : Serializable {

    @SerializedName("err_code")
    var errCode: String? = null

    @SerializedName("err_title")
    var errTitle: String? = null

    @SerializedName("err_detail")
    var errDetail: String? = null

    @SerializedName("err_btn")
    var errBtn: ThreedsErrorBtn? = null

    class ThreedsErrorBtn : Serializable {
        @SerializedName("type")
        var type: String? = null

        @SerializedName("content")
        var content: String? = null
    }

    companion object {
        @JvmField
        val INIT_ERROR = ThreedsError()

        @JvmField
        val SDK_ERROR = ThreedsError()

        @JvmField
        val UNKNOWN_ERROR = ThreedsError()

        @JvmField
        val THREE_DS_USER_CANCEL = ThreedsError()

        @JvmField
        val CVV_USER_CANCEL = ThreedsError()
    }
}
