package com.garvidor.didi.tnet.bff.gsonadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonReportTracker;
import com.garvidor.didi.tnet.bff.gsonadapter.json.NumberParser;

import java.io.IOException;

/**
 * Lenient boolean reader: null, mismatched and unreadable input become false instead of throwing.
 */
class BooleanTypeAdapter extends TypeAdapter<Boolean> {
    @Override
    public Boolean read(JsonReader reader) throws IOException {
        return readBoolean(reader);
    }

    @Override
    public void write(JsonWriter writer, Boolean value) throws IOException {
        writeBoolean(writer, value);
    }

    public BooleanTypeAdapter() {
    }

    /**
     * JsonWriter writes JSON null when the Boolean is null.
     */
    public void writeBoolean(JsonWriter out, Boolean value) throws IOException {
        out.value(value);
    }

    public Boolean readBoolean(JsonReader reader) throws IOException {
        try {
            // 非Boolean类型，返回默认值false
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return false;
            } else if (reader.peek() == JsonToken.STRING) {
                String value = reader.nextString();
                return NumberParser.isZeroNumber(value) ? false : Boolean.parseBoolean(value);
            } else if (reader.peek() == JsonToken.NUMBER) {
                GsonReportTracker.reportNumberMismatch(GsonReportTracker.typeNames.get(JsonToken.BOOLEAN),
                        GsonReportTracker.typeNames.get(JsonToken.NUMBER));
                String value = reader.nextString();
                if (value.contains(".")) {
                    return Double.compare(Double.parseDouble(value), 1.0) == 0;
                } else {
                    // Integer.parseInt throws for values beyond the int range, for example
                    // 3000000000; the catch below then returns false.
                    return Integer.parseInt(value) == 1;
                }
            }
            else {
                return reader.nextBoolean();
            }
        } catch (Exception e) {
            GsonReportTracker.reportNumberMismatch(GsonReportTracker.typeNames.get(JsonToken.BOOLEAN), GsonReportTracker.typeNames.get(JsonToken.NULL));
            GsonReportTracker.reportOtherCrash(GsonReportTracker.typeNames.get(JsonToken.BOOLEAN), e);
            reader.nextString();
            return false;
        }
    }
}
