/*
 * Encodes and decodes Base64 through Android's Base64 class, with a charset and a flag bitmask
 * fixed when an instance is built. The public factories all go through createWithFlags, which
 * merges the flags into one int for the private constructor. String methods turn text into bytes
 * with the stored charset before encoding or decoding, and turn the resulting bytes back into text
 * with that same charset.
 */
package app.base64;

import android.util.Base64;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public final class Base64Codec {

    private static final Charset defaultCharset = java.nio.charset.StandardCharsets.UTF_8;

    private final Charset charset;

    private final int flags;

    private Base64Codec(Charset charset, int flags) {
        this.charset = charset;
        this.flags = flags;
    }

    public static Base64Codec createDefault() {
        // The default output is a single unpadded URL-safe line: '-' and '_' replace '+' and '/',
        // and no '=' or line breaks are added.
        return createWithFlags(defaultCharset, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
    }

    private byte[] toBytes(String str) {
        return str.getBytes(charset);
    }

    public Charset getCharset() {
        return charset;
    }

    public byte[] encode(byte[] data) {
        return Base64.encode(data, flags);
    }

    public String encodeToString(byte[] data) {
        return toText(encode(data));
    }

    public static Base64Codec create(Charset charset) {
        return createWithFlags(charset, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
    }

    private String toText(byte[] bytes) {
        return new String(bytes, charset);
    }

    public String decodeToString(byte[] bytes) {
        return new String(decode(bytes), charset);
    }

    public String decodeString(String str) {
        return decodeToString(str.getBytes(charset));
    }

    public String encodeString(String str) {
        return encodeToString(str.getBytes(charset));
    }

    /**
     * ORs every given flag together, so null or no flags leave 0, which equals Base64.DEFAULT.
     */
    public static Base64Codec createWithFlags(Charset charset, int... flags) {
        int flagsValues = 0;
        if (flags != null) {
            for (int flag : flags) {
                flagsValues |= flag;
            }
        }
        return new Base64Codec(charset, flagsValues);
    }

    public JSONObject decodeToJson(String str) throws JSONException {
        return new JSONObject(decodeString(str));
    }

    public byte[] decode(byte[] data) {
        return Base64.decode(data, flags);
    }

    public byte[] decodeText(String text) {
        return decode(toBytes(text));
    }
}
