package global.didi.pay.threeds.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The server's answer to a Cybersource 3DS step: whether a security code is needed, or the error. */
class ThreedsCybsDataResponse : Serializable {

    @SerializedName("need_cvv")
    var needCvv: Boolean = false

    @SerializedName("threeds_error")
    var threedsError: ThreedsError? = null
}
