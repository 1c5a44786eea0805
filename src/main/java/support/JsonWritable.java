package support;

import android.util.JsonWriter;
import java.io.IOException;

/** Writes its own members into the JSON object the writer is in. */
public interface JsonWritable {
    void e(JsonWriter writer) throws IOException;
}
