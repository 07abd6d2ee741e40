package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the print-shop SDK's bean serializer (outside code, not served): a bean's own
 * fields (strings, numbers, booleans) to JSON keyed by field name, and back into a new instance.
 */
public class ObjectStringifier {
    public String stringify(Object object) {
        JSONObject json = new JSONObject();
        try {
            for (Field field : object.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                json.put(field.getName(), field.get(object));
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    public <T> T fromJson(String text, Class<T> type) throws StringifierException {
        try {
            JSONObject json = new JSONObject(text);
            Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            unsafeField.setAccessible(true);
            Object unsafe = unsafeField.get(null);
            T object = type.cast(unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type));
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())) continue;
                field.setAccessible(true);
                Class<?> t = field.getType();
                if (t == int.class) field.setInt(object, json.getInt(field.getName()));
                else if (t == long.class) field.setLong(object, json.getLong(field.getName()));
                else if (t == double.class) field.setDouble(object, json.getDouble(field.getName()));
                else if (t == boolean.class) field.setBoolean(object, json.getBoolean(field.getName()));
                else if (t == String.class) field.set(object, json.isNull(field.getName()) ? null : json.getString(field.getName()));
            }
            return object;
        } catch (Exception e) {
            throw new StringifierException(e);
        }
    }
}
