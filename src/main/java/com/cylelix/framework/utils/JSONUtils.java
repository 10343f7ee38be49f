/*
 * Converts between org.json trees and plain Java collections in both directions, recursing through
 * nested values. When reading, jsonObjectToJavaObject sends objects to jsonObjectToMap and arrays
 * to jsonArrayToList, and both call back into it for every element, so a whole tree becomes
 * HashMaps, ArrayLists and leaf values. Writing mirrors this: javaObjectToJSONObject sends Lists
 * and Maps to javaListToJSONArray and javaMapToJSONObject, which recurse per element. No state is
 * kept between calls.
 */
package com.cylelix.framework.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class JSONUtils {

    /**
     * Converts a JSON object to plain Java variables, recursively
     * @param object JSON object to convert
     * @return Java plain object
     */
    public static Object jsonObjectToJavaObject(Object object) {
        Object result;
        if (object instanceof JSONObject) {
            result = jsonObjectToMap((JSONObject) object);
        } else if (object instanceof JSONArray) {
            result = jsonArrayToList((JSONArray) object);
        } else if (object != null && object != JSONObject.NULL) {
            result = object;
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Converts a JSON Array to a plain Java List
     * @return Java plain List
     */
    public static List jsonArrayToList(JSONArray array) {
        if (array == null) {
            return null;
        }
        // Presized to the array length; opt returns null instead of throwing for a missing index,
        // and each element is converted recursively.
        List result = new ArrayList(array.length());
        for (int i = 0;i < array.length();i++)
            result.add(jsonObjectToJavaObject(array.opt(i)));
        return result;
    }

    /**
     * Converts a JSON Map object to plain Java Map
     * @return Java plain Map
     */
    public static Map<String, Object> jsonObjectToMap(JSONObject object) {
        if (object == null) {
            return null;
        }
        // HashMap keeps no key order, so the JSON key order is lost in the result.
        Map<String, Object> result = new HashMap<String, Object>(object.length());
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            result.put(key, jsonObjectToJavaObject(object.opt(key)));
        }
        return result;
    }

    /**
     * Values other than List and Map, including null, are returned unchanged, so leaves such as
     * strings and numbers go straight into the JSON containers.
     */
    public static Object javaObjectToJSONObject(Object object) {
        Object result = object;
        if (object instanceof List) {
            result = javaListToJSONArray((List) object);
        } else if (object instanceof Map) {
            result = javaMapToJSONObject((Map) object);
        }
        return result;
    }

    public static JSONArray javaListToJSONArray(List list) {
        JSONArray result = new JSONArray();
        for (Object object: list) {
            result.put(javaObjectToJSONObject(object));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static JSONObject javaMapToJSONObject(Map map) {
        JSONObject result = new JSONObject();
        // An exception while copying is printed and swallowed, so entries already put stay in the
        // returned object and the remaining ones are dropped.
        try {
            for (Object key: map.keySet())
                result.put(key.toString(), javaObjectToJSONObject(map.get(key)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static JSONObject keyValueToJSONObject(Object key, Object value) {
        JSONObject object = new JSONObject();
        try {
            object.put(key.toString(), javaObjectToJSONObject(value));
            return object;
        } catch (JSONException e) {
            throw new RuntimeException("Can't add value for key "+key);
        }
    }
}
