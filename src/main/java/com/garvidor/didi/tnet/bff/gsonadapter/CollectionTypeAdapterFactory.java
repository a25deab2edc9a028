/*
 * Gson factory that takes over the reading and writing of Collection types and leaves arrays, a
 * fixed list of value classes and every non-Collection type to other factories by returning null.
 * Reading builds the collection with Gson's ConstructorConstructor and fills it from a JSON array.
 * Any other token (null, object, number, string, name or boolean) is consumed and yields an empty
 * collection; each of these except null is reported to GsonReportTracker first. Elements are read
 * with the adapter Gson resolves for the declared element type. On write, RuntimeTypeAdapter may
 * pick a different adapter from each element's runtime class.
 */
package com.garvidor.didi.tnet.bff.gsonadapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonProvider;
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonReportTracker;

import java.io.IOException;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Collection;
import java.util.Currency;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

public class CollectionTypeAdapterFactory implements TypeAdapterFactory {
    /**
     * Supplies the instance factory for each collection type handed to create; it is shared by
     * every adapter this factory returns.
     */
    private final ConstructorConstructor constructorConstructor;

    public CollectionTypeAdapterFactory(ConstructorConstructor constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Type fieldType = type.getType();
        // The raw class is what the known-class and Collection checks compare against, while
        // fieldType keeps the generic arguments needed to find the element type.
        Class<? super T> rawType = (Class<? super T>)type.getRawType();

        List<Class> knownClass = new ArrayList<>();
        knownClass.add(String.class);
        knownClass.add(Integer.class);
        knownClass.add(Boolean.class);
        knownClass.add(Byte.class);
        knownClass.add(Short.class);
        knownClass.add(Long.class);
        knownClass.add(Double.class);
        knownClass.add(Float.class);
        knownClass.add(Number.class);
        knownClass.add(AtomicInteger.class);
        knownClass.add(AtomicBoolean.class);
        knownClass.add(AtomicLong.class);
        knownClass.add(AtomicLongArray.class);
        knownClass.add(AtomicIntegerArray.class);
        knownClass.add(Character.class);
        knownClass.add(StringBuilder.class);
        knownClass.add(StringBuffer.class);

        knownClass.add(BigDecimal.class);
        knownClass.add(BigInteger.class);

        knownClass.add(URL.class);
        knownClass.add(URI.class);
        knownClass.add(UUID.class);
        knownClass.add(Currency.class);
        knownClass.add(Locale.class);
        knownClass.add(InetAddress.class);
        knownClass.add(BitSet.class);

        knownClass.add(Date.class);
        knownClass.add(GregorianCalendar.class);
        knownClass.add(Calendar.class);
        knownClass.add(Time.class);
        knownClass.add(java.sql.Date.class);
        knownClass.add(Timestamp.class);

        knownClass.add(Class.class);
        // List.contains uses equals, so only an exact class match returns null here, which tells
        // Gson to try its next factory.
        if (knownClass.contains(rawType)) {
            return null;
        }

        // 判断如果是数组，则返回空，使用默认GSON解释方案
        if ((fieldType instanceof GenericArrayType) ||
            (( fieldType instanceof Class<?>) && ((Class<?>) fieldType).isArray())) {
            return null;
        }

        // Maps, plain beans and other non-Collection types end here and go to Gson's other
        // factories.
        if (!Collection.class.isAssignableFrom(rawType)) {
            return null;
        }

        // 获取集合中元素的实际类型，比如"ArrayList<String>"中的String
        Type collectionFieldType = $Gson$Types.getCollectionElementType(fieldType, rawType);

        // For nested types such as List<List<String>>, Gson may resolve the element to another
        // adapter from this same factory, so nesting is handled recursively.
        TypeAdapter collectionFieldAdapter = gson.getAdapter(TypeToken.get(collectionFieldType));
        // 元素读取使用元素类型对应的adapter，写入时按元素的运行时类型选择适配器
        TypeAdapter<?> fieldTypeAdapter = collectionFieldAdapter;
        // For an interface such as List, Gson's ConstructorConstructor picks a default
        // implementation; each read calls this constructor for a new instance.
        ObjectConstructor<T> constructor = constructorConstructor.get(type);
        // The raw CollectionAdapter is cast to TypeAdapter<T>, which the rawtypes and unchecked
        // suppressions above allow.
        return (TypeAdapter<T>)new CollectionAdapter(gson, collectionFieldType, fieldTypeAdapter, constructor);
    }

    /**
     * Holds no per-read state, so one instance can serve every read and write for its collection
     * type.
     */
    private static final class CollectionAdapter<E> extends TypeAdapter<Collection<E>> {
        private final ObjectConstructor<? extends Collection<E>> constructor;
        private final TypeAdapter<E> elementAdapter;

        @Override
        public Collection<E> read(JsonReader reader) throws IOException {
            return readCollection(reader);
        }

        @Override
        public void write(JsonWriter writer, Collection<E> value) throws IOException {
            writeCollection(writer, value);
        }

        public CollectionAdapter(Gson context, Type elementType, TypeAdapter<E> elementTypeAdapter, ObjectConstructor<? extends Collection<E>> constructor) {
            // Reads pass straight to the element adapter; writes may switch to an adapter chosen
            // from the value's runtime class.
            elementAdapter = new RuntimeTypeAdapter<>(context, elementTypeAdapter, elementType);
            this.constructor = constructor;
        }

        public Collection<E> readCollection(JsonReader reader) throws IOException {
            // A JSON null gives an empty collection rather than null, so a collection read by this
            // adapter is never null.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return constructor.construct();
            } else if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                // Each mismatch branch consumes the unexpected token before returning, so the
                // reader stays positioned for the next value.
                GsonProvider.skipObject(reader);
                GsonReportTracker.reportNumberMismatch(GsonReportTracker.typeNames.get(JsonToken.BEGIN_ARRAY),
                        GsonReportTracker.typeNames.get(JsonToken.BEGIN_OBJECT));
                return constructor.construct();
            } else if (reader.peek() == JsonToken.NUMBER) {
                GsonReportTracker.reportNumberMismatch(GsonReportTracker.typeNames.get(JsonToken.BEGIN_ARRAY),
                        GsonReportTracker.typeNames.get(JsonToken.NUMBER));
                // The number's value is discarded; nextDouble only advances past it.
                reader.nextDouble();
                return constructor.construct();
            } else if (reader.peek() == JsonToken.STRING) {
                GsonReportTracker.reportNumberMismatch(GsonReportTracker.typeNames.get(JsonToken.BEGIN_ARRAY),
                        GsonReportTracker.typeNames.get(JsonToken.STRING));
                reader.nextString();
                return constructor.construct();
            } else if (reader.peek() == JsonToken.NAME) {
                GsonReportTracker.reportNumberMismatch(GsonReportTracker.typeNames.get(JsonToken.BEGIN_ARRAY),
                        GsonReportTracker.typeNames.get(JsonToken.NAME));
                // Only the name is consumed here; the value that follows it stays in the reader.
                reader.nextName();
                return constructor.construct();
            } else if (reader.peek() == JsonToken.BOOLEAN) {
                GsonReportTracker.reportNumberMismatch(GsonReportTracker.typeNames.get(JsonToken.BEGIN_ARRAY),
                        GsonReportTracker.typeNames.get(JsonToken.BOOLEAN));
                reader.nextBoolean();
                return constructor.construct();
            }
            else {
                // BEGIN_ARRAY reaches here; any other token left, such as END_DOCUMENT, makes
                // beginArray throw.
                Collection<E> collection = constructor.construct();
                reader.beginArray();
                while (reader.hasNext()) {
                    // Elements are added in document order, and the collection's own add rules
                    // apply, so a Set drops duplicates.
                    E instance = elementAdapter.read(reader);
                    collection.add(instance);
                }
                reader.endArray();
                return collection;
            }
        }

        public void writeCollection(JsonWriter out, Collection<E> value) throws IOException {
            // Writing null gives JSON null, while reading null gives an empty collection, so a
            // round trip turns null into an empty collection.
            if (value == null) {
                out.nullValue();
                return;
            }

            out.beginArray();
            for (E t : value) {
                // Each element goes through RuntimeTypeAdapter, so a subclass element can be
                // written with its own adapter.
                elementAdapter.write(out, t);
            }
            out.endArray();
        }
    }
}
