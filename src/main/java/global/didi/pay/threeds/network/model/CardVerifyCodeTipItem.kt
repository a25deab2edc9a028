/*
 * Holds a card verification code tip deserialized by Gson, with title, content, bank contact and
 * button text.
 */
package global.didi.pay.threeds.network.model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CardVerifyCodeTipItem(
    @SerializedName("title")
    var title: String?,
    @SerializedName("content")
    var content: String?,
    @SerializedName("bankContact")
    var bankContact: String?,
    @SerializedName("buttonText")
    var buttonText: String?,
) : Serializable {
    /**
     * A tip is valid only when its title is non-null and non-empty.
     */
    fun isValid(): Boolean {
        return !TextUtils.isEmpty(title)
    }
}
