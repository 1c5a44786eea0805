/*
 * Writes maps into a JsonWriter recursively. writeMap emits each entry as a name and then a value.
 * writeValue picks the JSON form by the value's type and recurses into nested maps and iterables.
 * The caller must already have opened the enclosing object.
 */
package support;

import android.util.JsonWriter;
import java.io.IOException;
import java.util.Map;

public final class JsonMaps {
    private JsonMaps() {}

    /** Writes each entry as a member of the current object, by the value's type. */
    public static void writeMap(JsonWriter writer, Map<?, ?> map) throws IOException {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            writer.name(String.valueOf(entry.getKey()));
            writeValue(writer, entry.getValue());
        }
    }

    private static void writeValue(JsonWriter writer, Object value) throws IOException {
        if (value == null) {
            writer.nullValue();
        } else if (value instanceof Boolean) {
            writer.value((Boolean) value);
        } else if (value instanceof Number) {
            writer.value((Number) value);
        } else if (value instanceof Map) {
            writer.beginObject();
            writeMap(writer, (Map<?, ?>) value);
            writer.endObject();
        } else if (value instanceof Iterable) {
            writer.beginArray();
            for (Object item : (Iterable<?>) value) {
                writeValue(writer, item);
            }
            writer.endArray();
        } else {
            // Anything else, such as a String or an enum, is written as its String.valueOf text.
            // Keys are converted the same way, so a null key becomes the name null.
            writer.value(String.valueOf(value));
        }
    }
}
