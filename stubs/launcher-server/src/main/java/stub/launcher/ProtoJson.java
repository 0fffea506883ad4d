// Launcher server stand-in: fills the plug-in's nano messages from the JSON of the data file, field by field.
package stub.launcher;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.nano.MessageNano;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A JSON object names public fields of a message; strings go into byte[] fields as UTF-8.
 */
final class ProtoJson {

    private ProtoJson() {
    }

    static <T extends MessageNano> T fill(T msg, JsonObject json) {
        if (json == null) {
            return msg;
        }
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            try {
                Field f = msg.getClass().getField(e.getKey());
                f.set(msg, value(f.getType(), e.getValue()));
            } catch (NoSuchFieldException ex) {
                throw new IllegalArgumentException(msg.getClass().getSimpleName() + " has no field " + e.getKey());
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return msg;
    }

    static <T extends MessageNano> T make(Class<T> cls, JsonObject json) {
        try {
            return fill(cls.newInstance(), json);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object value(Class<?> type, JsonElement v) {
        if (type == int.class) {
            return v.getAsInt();
        } else if (type == long.class) {
            return v.getAsLong();
        } else if (type == boolean.class) {
            return v.getAsBoolean();
        } else if (type == String.class) {
            return v.getAsString();
        } else if (type == byte[].class) {
            return v.getAsString().getBytes(StandardCharsets.UTF_8);
        } else if (MessageNano.class.isAssignableFrom(type)) {
            return make((Class<MessageNano>) type, v.getAsJsonObject());
        } else if (type.isArray()) {
            JsonArray a = v.getAsJsonArray();
            Object arr = Array.newInstance(type.getComponentType(), a.size());
            for (int i = 0; i < a.size(); i++) {
                Array.set(arr, i, value(type.getComponentType(), a.get(i)));
            }
            return arr;
        }
        throw new IllegalArgumentException("unsupported field type " + type);
    }
}
