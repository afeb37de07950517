/*
 * Copies named values into the same-named instance fields of a target object through reflection.
 * The values come from a Map with string keys, a Bundle, an Intent's extras, or the declared
 * instance fields of any other object. copyField locates each name with findField and by default
 * also fills an underscore-prefixed field; setFieldValue assigns the value, converting text or
 * boxed numbers to primitive field types. Failures on single fields are swallowed, so a copy fills
 * whatever it can.
 */
package com.mm.core.foundation;

import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

public final class FieldCopier {

    public static void copyFields(Object source, Object target) {
        copyFields(source, target, true);
    }

    public static void copyFields(Object source, Object target, boolean withUnderscore) {
        copyFields(source, target, withUnderscore, Object.class);
    }

    /**
     * stopClass bounds the search through the target's superclasses; neither that class nor Object
     * is searched.
     */
    public static void copyFields(Object source, Object target, boolean withUnderscore, Class stopClass) {
        if (source == null)
            return;
        Class<?> sourceClass = null;
        try {
            sourceClass = source.getClass();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (sourceClass == null)
            return;
        // An Intent is replaced by its extras. When it has none, source becomes null, so the
        // plain-object branch reads Intent's fields from null; each read throws and is skipped,
        // and nothing is copied.
        if (source instanceof Intent)
            source = ((Intent) source).getExtras();
        // Entries with non-string keys or null values are skipped. The runtime class of each value
        // decides later whether it needs conversion.
        if (source instanceof Map) {
            for (Map.Entry<?, Object> entry : ((Map<?, Object>) source).entrySet()) {
                Object keyObject = entry.getKey();
                if (!(keyObject instanceof String))
                    continue;
                String key = (String) keyObject;
                Object value = entry.getValue();
                if (value == null)
                    continue;
                copyField(target, key, value.getClass(), value, withUnderscore, stopClass);
            }
        } else if (source instanceof Bundle) {
            Bundle bundle = (Bundle) source;
            if (bundle.size() > 0) {
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    if (value == null)
                        continue;
                    copyField(target, key, value.getClass(), value, withUnderscore, stopClass);
                }
            }
        } else {
            // Only fields declared by the source's own class are read, not inherited ones. The
            // declared field type, not the value's runtime class, is passed on.
            for (Field field : sourceClass.getDeclaredFields()) {
                if ((field.getModifiers() & Modifier.STATIC) != Modifier.STATIC) {
                    Object value = null;
                    try {
                        field.setAccessible(true);
                        value = field.get(source);
                    } catch (Throwable e) {
                        continue;
                    }
                    copyField(target, field.getName(), field.getType(), value, withUnderscore, stopClass);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void copyField(
            Object obj,
            String key, Class<?> valueClass, Object value,
            boolean withUnderscore,
            Class stopClass) {
        if (value == null)
            return;
        Field field = findField(obj, key, stopClass);
        Field fieldUnderscore = null;
        // With withUnderscore, a key "count" also fills a field "_count", and both are set when
        // both exist. Keys that already start with an underscore get no extra lookup.
        if (withUnderscore && !key.startsWith("_")) {
            try {
                fieldUnderscore = findField(obj, "_" + key, stopClass);
            } catch (Throwable ignored) {
            }
        }
        if (field == null && fieldUnderscore == null) {
            return;
        }
        if (field != null) {
            setFieldValue(obj, field, valueClass, value);
        }
        if (fieldUnderscore != null) {
            setFieldValue(obj, fieldUnderscore, valueClass, value);
        }
    }

    private static void setFieldValue(Object obj, Field field, Class<?> valueClass, Object value) {
        try {
            field.setAccessible(true);
        } catch (Throwable ignored) {
        }
        // Conversion happens only when the value's type and the field type differ, the field is a
        // primitive or wrapper, and the value is a String or a primitive wrapper. An Integer going
        // into an int field also takes this path, since Integer.class differs from int.class, so
        // 42 goes through the text "42" and back.
        boolean isSimpleType = !valueClass.equals(field.getType()) && isSimpleType(field.getType()) && (value instanceof String || isSimpleType(value.getClass()));
        if (isSimpleType) {
            String content = value.toString();
            if (content.length() == 0)
                return;
            try {
                // Parse errors are swallowed, so "1.5" into an int field or "abc" into a long
                // leaves the field as it was.
                if (field.getType() == int.class || field.getType() == Integer.class)
                    field.set(obj, Integer.valueOf(Integer.parseInt(content)));
                else if (field.getType() == long.class || field.getType() == Long.class)
                    field.set(obj, Long.valueOf(Long.parseLong(content)));
                else if (field.getType() == short.class || field.getType() == Short.class)
                    field.set(obj, Short.valueOf(Short.parseShort(content)));
                else if (field.getType() == float.class || field.getType() == Float.class)
                    field.set(obj, Float.valueOf(Float.parseFloat(content)));
                else if (field.getType() == double.class || field.getType() == Double.class)
                    field.set(obj, Double.valueOf(Double.parseDouble(content)));
                else if (field.getType() == char.class || field.getType() == Character.class) {
                    if (content.length() == 1)
                        field.set(obj, Character.valueOf(content.charAt(0)));
                } else if (field.getType() == byte.class || field.getType() == Byte.class) {
                    // Bytes are parsed as a short and then range-checked, so "200" is dropped
                    // instead of wrapping to -56.
                    short val = Short.parseShort(content);
                    if (val >= -128 && val <= 127)
                        field.set(obj, Byte.valueOf((byte) val));
                } else if (field.getType() == boolean.class || field.getType() == Boolean.class) {
                    Boolean aBoolean = parseBoolean(content);
                    if (aBoolean != null) {
                        field.set(obj, aBoolean);
                    }
                }
            } catch (Throwable ignored) {
            }
        } else {
            // Other values are assigned as they are. A type mismatch, such as an Integer into a
            // String field, throws inside set and is ignored.
            try {
                field.set(obj, value);
            } catch (Throwable ignored) {
            }
        }
    }

    private static boolean isSimpleType(Class<?> classz) {
        return classz.isPrimitive()
                || classz == Integer.class
                || classz == Long.class
                || classz == Short.class
                || classz == Float.class
                || classz == Character.class
                || classz == Double.class
                || classz == Boolean.class
                || classz == Byte.class
                || classz == Integer.TYPE
                || classz == Long.TYPE
                || classz == Short.TYPE
                || classz == Float.TYPE
                || classz == Character.TYPE
                || classz == Double.TYPE
                || classz == Boolean.TYPE
                || classz == Byte.TYPE;
    }

    /**
     * Walks from the object's class upward and returns the first non-static field with that name.
     * A static match ends the search with null instead of looking further up, and if the object's
     * class is stopClass itself, nothing is searched.
     */
    public static Field findField(Object obj, String fieldName, Class stopClass) {
        Field field;
        for (Class<?> clazz = obj.getClass(); clazz != Object.class && clazz != stopClass && clazz != Object.class; ) {
            try {
                field = clazz.getDeclaredField(fieldName);
            } catch (Throwable e) {
                clazz = clazz.getSuperclass();
                continue;
            }
            if ((field.getModifiers() & Modifier.STATIC) != Modifier.STATIC) {
                return field;
            }
            break;
        }
        return null;
    }

    /**
     * Matching ignores case: "YES", "On" or "T" give true, and "0", "off" or "F" give false.
     * Anything else, including null or empty text, gives null, so the caller keeps the old value.
     */
    private static final Boolean parseBoolean(String value) {
        Boolean result = null;
        if (value != null && value.length() != 0) {
            if ("1".equalsIgnoreCase(value)
                    || "yes".equalsIgnoreCase(value)
                    || "true".equalsIgnoreCase(value)
                    || "on".equalsIgnoreCase(value)
                    || "y".equalsIgnoreCase(value)
                    || "t".equalsIgnoreCase(value))
                result = true;
            else if ("0".equalsIgnoreCase(value)
                    || "no".equalsIgnoreCase(value)
                    || "false".equalsIgnoreCase(value)
                    || "off".equalsIgnoreCase(value)
                    || "n".equalsIgnoreCase(value)
                    || "f".equalsIgnoreCase(value))
                result = Boolean.valueOf(false);
        }
        return result;
    }
}
