/*
 * Reads one JSON object from a JsonReader into a flat map. Booleans stay Boolean. Strings and
 * numbers are both stored as the text the reader returns, so 12 becomes "12". Nested objects,
 * arrays and nulls are skipped, and a repeated name keeps its last value.
 */
package responses;

import android.util.JsonReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** The consent server's answer: its top-level strings, numbers (as text) and booleans, and the raw body. */
public class ConsentResponse {
    public final Map<String, Object> values = new HashMap<>();
    public String body;

    public static ConsentResponse read(JsonReader reader) throws IOException {
        ConsentResponse response = new ConsentResponse();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (reader.peek()) {
                case BOOLEAN:
                    response.values.put(name, reader.nextBoolean());
                    break;
                case STRING:
                case NUMBER:
                    response.values.put(name, reader.nextString());
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return response;
    }
}
