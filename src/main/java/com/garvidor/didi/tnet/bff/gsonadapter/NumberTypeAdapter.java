/*
 * Lenient reader and writer for one numeric type chosen at construction. Reads never return null:
 * null, objects, arrays, names and false give zero of that type, and true gives one. Numeric
 * strings go through NumberParser. Malformed numbers fall back to zero. Each mismatch except null
 * is reported to GsonReportTracker. Writing emits the number, or JSON null for a null value.
 */
package com.garvidor.didi.tnet.bff.gsonadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonProvider;
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonReportTracker;
import com.garvidor.didi.tnet.bff.gsonadapter.json.NumberParser;

import java.io.IOException;

public class NumberTypeAdapter extends TypeAdapter<Number> {
    /**
     * Decides whether reads return Integer, Long, Float or Double; it also picks the type name
     * passed to GsonReportTracker.
     */
    private NumberType numberType;

    @Override
    public Number read(JsonReader reader) throws IOException {
        return readNumber(reader);
    }

    @Override
    public void write(JsonWriter writer, Number value) throws IOException {
        writeNumber(writer, value);
    }

    public NumberTypeAdapter(NumberType numberType) {
        this.numberType = numberType;
    }

    public void writeNumber(JsonWriter out, Number value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        // JsonWriter writes the Number's text form, so a Float 1.5f is written as 1.5.
        out.value(value);
    }

    public Number readNumber(JsonReader reader) throws IOException {
        // Set by every tolerant branch; once true, no further token is read and zero of the type
        // is returned.
        boolean defValue = false;
        // 非Number类型，返回默认值0
        if (reader.peek() == JsonToken.NULL) {
            // Null is treated as zero without a mismatch report.
            reader.nextNull();
            defValue = true;
        } else if (reader.peek() == JsonToken.BEGIN_OBJECT) {
            GsonReportTracker.reportNumberMismatch(GsonReportTracker.typeNames.get(numberType), GsonReportTracker.typeNames.get(JsonToken.BEGIN_OBJECT));
            GsonProvider.skipObject(reader);
            defValue = true;
        } else if (reader.peek() == JsonToken.NAME) {
            GsonReportTracker.reportNumberMismatch(GsonReportTracker.typeNames.get(numberType), GsonReportTracker.typeNames.get(JsonToken.NAME));
            reader.nextName();
            defValue = true;
        } else if (reader.peek() == JsonToken.BOOLEAN) {
            GsonReportTracker.reportNumberMismatch(GsonReportTracker.typeNames.get(numberType), GsonReportTracker.typeNames.get(JsonToken.BOOLEAN));
            boolean value = reader.nextBoolean();
            // Only true maps to one, with the type's boxing: for NUMBER_TYPE_LONG, true gives 1L.
            // False falls through to the zero default.
            if (value) {
                switch (numberType) {
                    case NUMBER_TYPE_LONG:
                        return 1L;
                    case NUMBER_TYPE_FLOAT:
                        return 1.0f;
                    case NUMBER_TYPE_DOUBLE:
                        return 1.0d;
                    default:
                        return 1;
                }
            }
            defValue = true;
        } else if (reader.peek() == JsonToken.BEGIN_ARRAY) {
            GsonReportTracker.reportNumberMismatch(GsonReportTracker.typeNames.get(numberType), GsonReportTracker.typeNames.get(JsonToken.BEGIN_ARRAY));
            GsonProvider.skipArray(reader);
            defValue = true;
        }

        if (defValue) {
            return defaultValue(numberType);
        }

        // Only NUMBER and STRING tokens, or an end token, reach this switch; for an end token the
        // next* call throws IllegalStateException, which the catch does not handle.
        try {
            switch (numberType) {
                case NUMBER_TYPE_INT:
                    if (reader.peek() == JsonToken.STRING) {
                        return NumberParser.parseInt(reader.nextString());
                    }
                    // nextInt throws NumberFormatException for a value that is not an exact int;
                    // for example, 1.5 read as NUMBER_TYPE_INT lands in the catch and returns 0.
                    return reader.nextInt();
                case NUMBER_TYPE_LONG:
                    if (reader.peek() == JsonToken.STRING) {
                        return NumberParser.parseLong(reader.nextString());
                    }
                    return reader.nextLong();
                case NUMBER_TYPE_DOUBLE:
                    if (reader.peek() == JsonToken.STRING) {
                        return NumberParser.parseDouble(reader.nextString());
                    }
                    return reader.nextDouble();
                case NUMBER_TYPE_FLOAT:
                    if (reader.peek() == JsonToken.STRING) {
                        return NumberParser.parseFloat(reader.nextString());
                    }
                    // Narrowing from double follows Java rules, so 1e40 becomes Float Infinity.
                    return (float)reader.nextDouble();
                default:
                    return reader.nextLong();
            }
        } catch (NumberFormatException e) {
            // After reporting, nextString consumes the token whose parse failed, and zero of the
            // type is returned instead of the exception.
            GsonReportTracker.reportNumberMismatch(GsonReportTracker.typeNames.get(numberType), GsonReportTracker.typeNames.get(JsonToken.NULL));
            reader.nextString();
            GsonReportTracker.reportOtherCrash(GsonReportTracker.typeNames.get(numberType), e);
            return defaultValue(numberType);
        }
    }


    /**
     * Returns a boxed zero matching the switch in readNumber: Long 0L, Float 0.0f, Double 0.0, and
     * Integer 0 for NUMBER_TYPE_INT.
     */
    private Number defaultValue(NumberType numberType) {
        switch (numberType){
            case NUMBER_TYPE_LONG:
                return (long)0;
            case NUMBER_TYPE_FLOAT:
                return (float)0.0;
            case NUMBER_TYPE_DOUBLE:
                return 0.0;
            default:
                return 0;
        }
    }
}
