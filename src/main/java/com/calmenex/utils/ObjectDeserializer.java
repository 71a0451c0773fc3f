/*
 * Converts any JSON tree into plain Java values for Gson. deserialize ignores the requested type
 * and hands the root to parseElement. parseElement sends each element to parseArray, parseObject
 * or parsePrimitive, and the first two call it again for every child. A nested document therefore
 * comes back as HashMap and ArrayList instances holding Integer, Long, Double and the other
 * primitive results, with null for the first branch.
 */
package com.calmenex.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"ConstantConditions", "unused"})
public class ObjectDeserializer implements JsonDeserializer<Object> {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseElement(json, context);
    }

    // The checks run in a fixed order and the first that passes wins; an element that passes none
    // is handled as an object.
    private Object parseElement(JsonElement element, JsonDeserializationContext context) {
        if (element.isJsonNull()) return null;
        else if (element.isJsonPrimitive()) return parsePrimitive(element);
        else if (element.isJsonArray()) return parseArray(element, context);
        else return parseObject(element, context);
    }

    private Object parseArray(JsonElement array, JsonDeserializationContext context) {
        JsonArray jsonArray = array.getAsJsonArray();
        List<Object> list = new ArrayList<>(jsonArray.size());
        for (JsonElement element : jsonArray) {
            list.add(parseElement(element, context));
        }
        return list;
    }

    private Object parseObject(JsonElement element, JsonDeserializationContext context) {
        // A HashMap is used, so the order of keys in the JSON text is not kept.
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
            map.put(entry.getKey(), parseElement(entry.getValue(), context));
        }
        return map;
    }

    private Object parsePrimitive(JsonElement element) {
        JsonPrimitive jsonPrimitive = element.getAsJsonPrimitive();
        if (jsonPrimitive.isBoolean()) {
            return jsonPrimitive.getAsBoolean();
        } else if (jsonPrimitive.isString()) {
            return jsonPrimitive.getAsString();
        } else {
            // Numbers become the narrowest exact type: Integer, then Long, else Double
            BigDecimal bigDecimal = jsonPrimitive.getAsBigDecimal();
            // For example, 42 and 2.0 give Integer; 3000000000 is out of int range and gives Long;
            // 1.5 fails both exact conversions and gives Double 1.5.
            try {
                return bigDecimal.intValueExact();
            } catch (ArithmeticException e) {
                try {
                    return bigDecimal.longValueExact();
                } catch (ArithmeticException e2) {
                    return bigDecimal.doubleValue();
                }
            }
        }
    }
}
