package app.util;

import java.lang.reflect.Field;

public class ReflectUtils {

    /**
     * Reads a field of any visibility declared by the object's class or a superclass; null when
     * there is none or it cannot be read.
     */
    public static Object getFieldValue(Object target, String name) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * The value of a public static int field, or -1 when the class has none.
     */
    public static Integer getStaticIntField(Class<?> type, String name) {
        try {
            return type.getField(name).getInt(null);
        } catch (Exception e) {
            return -1;
        }
    }
}
