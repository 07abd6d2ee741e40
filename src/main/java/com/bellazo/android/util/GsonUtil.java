/*
 * Copies data between objects by a JSON round trip through Gson. copy serializes the source and
 * builds a new instance of the target class from it. copyInto fills an existing instance by
 * registering an instance creator that hands Gson that same object.
 */
package com.bellazo.android.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

public final class GsonUtil {
    private GsonUtil() {
    }

    public static <T> T copy(Object from, Class<T> clsTo) {
        Gson gson = new Gson();
        String json = gson.toJson(from);
        return gson.fromJson(json, clsTo);
    }

    public static <T> void copyInto(T instance, Object object) {
        Type type = instance.getClass();
        GsonBuilder gsonBuilder = new GsonBuilder();
        ConstantInstanceCreator<T> creator = new ConstantInstanceCreator<>(instance);
        // registerTypeAdapter files the creator as an instance creator for this exact type.
        gsonBuilder.registerTypeAdapter(type, creator);

        String output = new Gson().toJson(object);
        // The return value is ignored because the creator returns the given instance, so Gson
        // writes the JSON fields onto it. Fields that are absent from the JSON keep their current
        // values.
        gsonBuilder.create().fromJson(output, instance.getClass());
    }

    public static class ConstantInstanceCreator<T> implements InstanceCreator<T> {
        public T value;

        public ConstantInstanceCreator(T value)
        {
            this.value = value;
        }

        @Override
        public T createInstance(Type type) {
            return value;
        }
    }
}
