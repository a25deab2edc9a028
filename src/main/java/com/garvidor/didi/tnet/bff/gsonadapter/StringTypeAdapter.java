/*
 * Reads any JSON token as a non-null String and never returns null. Null, objects, arrays and
 * names give an empty string, with all but null reported to GsonReportTracker. Booleans and
 * numbers give their text. Any exception is reported, printed and rethrown. Writing passes the
 * value straight to JsonWriter, which writes a null String as JSON null.
 */
package com.garvidor.didi.tnet.bff.gsonadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonProvider;
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonReportTracker;

import java.io.IOException;

class StringTypeAdapter extends TypeAdapter<String> {

    @Override
    public String read(JsonReader reader) throws IOException {
        return readString(reader);
    }

    @Override
    public void write(JsonWriter writer, String value) throws IOException {
        writeString(writer, value);
    }

    public void writeString(JsonWriter out, String value) throws IOException {
        out.value(value);
    }

    public String readString(JsonReader reader) throws IOException {
        try {
            // 非String类型，返回默认值空字符串""
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                // A JSON null gives an empty string without a mismatch report.
                return "";
            } else if (reader.peek() == JsonToken.BOOLEAN) {
                return Boolean.toString(reader.nextBoolean());
            } else if (reader.peek() == JsonToken.NUMBER) {
                // JsonReader returns a number's literal text, so 1.50 reads as "1.50", not "1.5".
                return reader.nextString();
            } else if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                GsonReportTracker.reportNumberMismatch(GsonReportTracker.typeNames.get(JsonToken.STRING),
                        GsonReportTracker.typeNames.get(JsonToken.BEGIN_OBJECT));
                GsonProvider.skipObject(reader);
                return "";
            } else if (reader.peek() == JsonToken.NAME) {
                GsonReportTracker.reportNumberMismatch(GsonReportTracker.typeNames.get(JsonToken.STRING),
                        GsonReportTracker.typeNames.get(JsonToken.NAME));
                reader.nextName();
                return "";
            } else if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                GsonReportTracker.reportNumberMismatch(GsonReportTracker.typeNames.get(JsonToken.STRING),
                        GsonReportTracker.typeNames.get(JsonToken.BEGIN_ARRAY));
                GsonProvider.skipArray(reader);
                return "";
            }
            else {
                // Only STRING tokens or an end token remain; an end token makes nextString throw
                // IllegalStateException, which the catch reports and rethrows.
                return reader.nextString();
            }
        } catch (Exception exception) {
            GsonReportTracker.reportOtherCrash(GsonReportTracker.typeNames.get(JsonToken.STRING), exception);
            exception.printStackTrace();
            // The rethrow compiles under the IOException signature because only IOException or
            // unchecked exceptions can reach this catch.
            throw exception;
        }
    }
}
