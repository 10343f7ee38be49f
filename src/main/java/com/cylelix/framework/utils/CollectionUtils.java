/*
 * Static helpers over raw maps, lists and Bundles. They cover indexing and projecting lists of
 * maps, null-tolerant emptiness checks, converting nested maps into Bundles or dot-keyed flat
 * maps, deep merging, and building insertion-ordered maps from pairs. Nested structures are
 * handled by recursion.
 */
package com.cylelix.framework.utils;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CollectionUtils {

    /**
     * Keys the result by each map's value under key. When two maps share a value, the later map
     * replaces the earlier, and a missing key files the map under null. Null or empty input gives
     * an empty map.
     */
    public static Map listToMapUsingKey(String key, List<Map> objects){
        Map map = new HashMap();
        if(objects != null && !objects.isEmpty()){
            for(Map object : objects){
                map.put(object.get(key), object);
            }
        }
        return map;
    }

    /**
     * A null list is not accepted. Maps lacking the key contribute null, so the result has exactly
     * one entry per map.
     */
    public static List extractValuesFromMapList(String key, List<Map> objects){
        List items = new ArrayList();
        for(Map object : objects){
            items.add(object.get(key));
        }
        return items;
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    /**
     * Nested maps become nested Bundles by recursion. Values of any other type, such as lists or
     * null, are skipped without error, so the Bundle can end up with fewer keys than the map.
     */
    public static Bundle bundleFromMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        if (map.isEmpty()) {
            return new Bundle();
        }
        Bundle bundle = new Bundle();
        for (String key : map.keySet()) {
            Object value = map.get(key);
            if (value instanceof Map) {
                bundle.putBundle(key, bundleFromMap((Map<String, Object>) value));
            } else if(value instanceof Integer) {
                bundle.putInt(key, ValuesUtils.integerFromObject(value));
            } else if(value instanceof String) {
                bundle.putString(key, ValuesUtils.stringFromObject(value));
            } else if(value instanceof Float) {
                bundle.putFloat(key, ValuesUtils.floatFromObject(value));
            } else if(value instanceof Double) {
                bundle.putDouble(key, ValuesUtils.doubleFromObject(value));
            } else if(value instanceof Long) {
                bundle.putLong(key, ValuesUtils.longFromObject(value));
            } else if(value instanceof Short) {
                bundle.putShort(key, ValuesUtils.shortFromObject(value));
            } else if(value instanceof Boolean) {
                bundle.putBoolean(key, ValuesUtils.booleanFromObject(value));
            }
        }
        return bundle;
    }

    /**
     * Returns a view backed by the original list: a limit of 3 keeps indices 0 to 2, and a
     * negative limit makes subList throw.
     */
    public static <T> List<T> limit(List<T> list, int limitInclusive) {
        return list.subList(0, Math.min(list.size(), limitInclusive));
    }

    /**
     * Works on a copy and joins keys with dots at every level, so {a={b={c=1}}} becomes {a.b.c=1}
     * and the nested entry is removed.
     */
    public static Map<String, Object> flattenMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        Map<String, Object> result = new HashMap<>(map);
        for(String key : map.keySet()){
            Object value = map.get(key);
            if(value instanceof Map) {
                Map<String, Object> submap = flattenMap((Map)value);
                for(String subkey : submap.keySet()){
                    result.put(key+"."+subkey, submap.get(subkey));
                }
                result.remove(key);
            }
        }
        return result;
    }

    /**
     * An odd argument count throws. A repeated key keeps its first position but takes the later
     * value.
     */
    public static Map<String, String> orderedMapFromPairs(final String... keysAndValues) {
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalStateException("Arguments should be pairs");
        }
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            linkedHashMap.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return linkedHashMap;
    }

    public static void addToMapIfNotNullOrEmpty(final Map<String, Object> map, final String key, final String value) {
        if (map != null && !TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    public static void addToMapIfNotNullOrEmpty(final Map<String, Object> map, final String key, final Map<String, Object> value) {
        if (map != null && !isEmpty(value)) {
            map.put(key, value);
        }
    }

    /**
     * Merges the 2nd map into a copy of the 1st one and returns that copy.
     * Lists present in both maps are extended in place.
     */
    public static Map deepMerge(Map map, Map otherMap) {
        // Nested maps on both sides are merged recursively into new maps; for any other pairing
        // the second map's value wins, even when it is null.
        Map outputMap = new HashMap(map);
        for (Object key : otherMap.keySet()) {
            if (otherMap.get(key) instanceof Map && (outputMap.get(key) instanceof Map)) {
                outputMap.put(key, deepMerge((Map) outputMap.get(key), (Map) otherMap.get(key)));
            } else if (otherMap.get(key) instanceof List && (outputMap.get(key) instanceof List)) {
                List theSource = (List) outputMap.get(key);
                for (Object item : (List) otherMap.get(key)) {
                    if (!theSource.contains(item)) {
                        theSource.add(item);
                    }
                }
            } else {
                outputMap.put(key, otherMap.get(key));
            }
        }
        return outputMap;
    }

    /**
     * A stored null is returned as null rather than replaced by the default, because presence is
     * tested with containsKey. A null key returns the default without touching the map.
     */
    public static <T> T getOrDefault(final Map map, Object key, T defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        return map.containsKey(key) ? (T) map.get(key) : defaultValue;
    }

}
