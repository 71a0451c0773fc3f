/*
 * Gson deserializer that turns any JSON tree into plain Java values: null, Boolean, String, the
 * narrowest fitting number, ArrayList or HashMap. deserialize ignores the requested type and hands
 * off to toJavaObject, which recurses through arrays and objects; context is only passed down and
 * is never used.
 */
package com.calmenex.components;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ObjectDeserializer implements JsonDeserializer<Object> {

    @Override
    public Object deserialize(final JsonElement json,
                              Type typeOfT,
                              JsonDeserializationContext context) {
        return toJavaObject(json, context);
    }

    /**
     * Converts JSON into plain Java values: null, Boolean, String,
     * Integer/Long/Double, List or Map.
     */
    public final Object toJavaObject(JsonElement gJsonObject, JsonDeserializationContext context) {
        if (gJsonObject.isJsonNull()) {
            return null;
        }
        if (gJsonObject.isJsonPrimitive()) {
            JsonPrimitive jsonPrimitive = gJsonObject.getAsJsonPrimitive();
            if (jsonPrimitive.isBoolean()) {
                return jsonPrimitive.getAsBoolean();
            }
            if (jsonPrimitive.isString()) {
                return jsonPrimitive.getAsString();
            }
            // Numbers become the narrowest of Integer, Long or Double.
            BigDecimal bigDecimal = jsonPrimitive.getAsBigDecimal();
            try {
                return bigDecimal.intValueExact();
            } catch (ArithmeticException ignored) {
            }
            try {
                return bigDecimal.longValueExact();
            } catch (ArithmeticException ignored) {
            }
            return bigDecimal.doubleValue();
        }
        if (gJsonObject.isJsonArray()) {
            JsonArray gJsonArray = gJsonObject.getAsJsonArray();
            // Sized to the array and filled in order, so element positions are kept.
            List<Object> list = new ArrayList<>(gJsonArray.size());
            for (JsonElement e : gJsonArray) {
                list.add(toJavaObject(e, context));
            }
            return list;
        }
        // Anything that is not null, primitive or array is read as an object. HashMap does not
        // keep the JSON key order.
        Map<String,Object> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : gJsonObject.getAsJsonObject().entrySet()) {
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            map.put(key, toJavaObject(value, context));
        }
        return map;
    }
}
