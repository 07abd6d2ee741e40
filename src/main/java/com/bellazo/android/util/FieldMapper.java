package com.bellazo.android.util;

import com.bellazo.android.app.ConfigManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Utility class with methods related to {@code Field}s
 */
public final class FieldMapper {

    private static final String LOGTAG = ConfigManager.buildTag(FieldMapper.class);

    /**
     * Collects all the fields, walking up the class hierarchy.
     *
     * @param sourceClass from which to start the crawl
     * @param stopClass to stop at
     * @return list of fields
     */
    private static List<Field> collectFields(Class sourceClass, Class stopClass) {
        // Only public instance fields are gathered, so private, protected and static fields are
        // never copied.
        List<Field> sourceFields = new ArrayList<Field>();
        do {
            Field[] fields = sourceClass.getDeclaredFields();
            for(Field field : fields) {
                int modifiers = field.getModifiers();
                // don't bother walking static or non public fields
                if(!Modifier.isStatic(modifiers) && Modifier.isPublic(modifiers)) {
                    sourceFields.add(field);
                }
            }
            sourceClass = sourceClass.getSuperclass();
        } while(sourceClass != null && sourceClass != stopClass);

        return sourceFields;
    }

    /**
     * Copies the objects from the source object to the destination object. The copy is based on known field names and
     * types in BOTH classes.
     *
     * @param dest is the destination
     * @param src is the object containing the values to be copied from
     * @throws IllegalAccessException
     */
    public static <T1, T2> void copy(T1 dest, T2 src) throws IllegalAccessException {
        copy(dest, src, Object.class);
    }

    private static Field findAndRemove(Field srcField, List<Field> destFields) {
        Iterator<Field> iterator = destFields.iterator();
        while(iterator.hasNext()) {
            Field dstField = iterator.next();

            // A match needs the same name and exactly the same declared type. For example, an int
            // field never pairs with an Integer field.
            if(srcField.getName().equals(dstField.getName()) && srcField.getType().equals(dstField.getType())) {
                // Removing the match means each destination field is filled at most once. Subclass
                // fields come first, so a name hidden in a superclass pairs subclass to subclass.
                iterator.remove();
                return dstField;
            }
        }
        return null;
    }

    /**
     * Copies the objects from the source object to the destination object. The copy is based on known field names and
     * types in BOTH classes.
     * <p />
     * This will crawl up the class chain and copy from even the base classes
     *
     * @param dest is the destination
     * @param src is the object containing the values to be copied from
     * @param depth is the end class node
     * @throws IllegalAccessException
     */
    public static <T1, T2> void copy(T1 dest, T2 src, Class depth) throws IllegalAccessException {
        // A null dest or src throws NullPointerException here.
        Class srcClass = src.getClass();
        Class destClass = dest.getClass();

        List<Field> sourceFields = collectFields(srcClass, depth);
        List<Field> destFields = collectFields(destClass, depth);

        for(Field srcField : sourceFields) {
            Field destField = findAndRemove(srcField, destFields);

            if(destField != null) {
                // maps the value from the source object to the destination object
                destField.set(dest, srcField.get(src));
            }
        }
    }
}
