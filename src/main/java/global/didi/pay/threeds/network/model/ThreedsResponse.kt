package global.didi.pay.threeds.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The 3DS server's envelope: its errNo, and the 3DS step's own result (its errNo and the
 * Cybersource data) inside.
 */
class ThreedsResponse : Serializable {
    @SerializedName("errno")
    var errNo: Int = -1

    @SerializedName("data")
    var data: Data? = null

    class Data : Serializable {
        @SerializedName("result_3ds")
        var result3Ds: Result3Ds? = null
    }

    class Result3Ds : Serializable {
        @SerializedName("errno")
        var errNo: Int = -1

        @SerializedName("data")
        var data: ThreedsCybsDataResponse? = null
    }
}
