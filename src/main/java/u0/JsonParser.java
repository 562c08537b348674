/*
 * Turns the splash JSON stream into plain Java collections. parseArray reads the whole stream as
 * UTF-8 and picks the array named by JsonConfig. toList and toValue then convert it recursively: a
 * JSONArray becomes a List, a JSONObject becomes a HashMap, and every other value is kept as it
 * is. getImageUrl reads the image key from one of those maps.
 */
package u0;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import q0.AppConfig;

public final class JsonParser {

    private JsonParser() {}

    /**
     * Returns the configured array of the JSON object in the stream, objects as Maps, or null when
     * the object has no array of that name.
     */
    public static List<Object> parseArray(InputStream in) throws IOException, JSONException {
        // The stream is buffered in full because JSONObject takes a String. The stream is not
        // closed here, so the caller still owns it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        JSONObject json = new JSONObject(out.toString(StandardCharsets.UTF_8.name()));
        JSONArray array = json.optJSONArray(AppConfig.getInstance().getJsonConfig().getArrayName());
        // A key that is missing or not an array gives null rather than an empty list, so callers
        // must check for null.
        return array == null ? null : toList(array);
    }

    public static String getImageUrl(Map element) {
        Object url = element.get(AppConfig.getInstance().getJsonConfig().getImageUrlName());
        // A value that is not a string, such as a number, comes back through toString; a missing
        // key gives null.
        return url == null ? null : url.toString();
    }

    private static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(toValue(array.get(i)));
        }
        return list;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toValue(object.get(key)));
            }
            return map;
        }
        return value;
    }
}
