/*
 * Helper for building a five-pair map in one call, used where a small lookup table is needed
 * inline.
 */
package com.dorrelia.dorrelia2.gyroflow.setting;

import java.util.AbstractMap;
import java.util.Map;

final class MapUtils {
    /**
     * Map.ofEntries rejects null keys or values and throws IllegalArgumentException on a duplicate
     * key, so all five keys must be distinct and non-null. The result is immutable, so callers
     * that need to change it copy it first.
     */
    static Map mapOf(Object key1, Object value1, Object key2, Object value2, Object key3, Object value3, Object key4, Object value4, Object key5, Object value5) {
        return Map.ofEntries(new Map.Entry[]{new AbstractMap.SimpleEntry(key1, value1), new AbstractMap.SimpleEntry(key2, value2), new AbstractMap.SimpleEntry(key3, value3), new AbstractMap.SimpleEntry(key4, value4), new AbstractMap.SimpleEntry(key5, value5)});
    }
}
