/*
 * Builds a two-entry map from alternating keys and values through Map.ofEntries, which rejects
 * null keys, null values and duplicate keys.
 */
package com.dorrelia.dorrelia2.gyroflow.setting;

import java.util.AbstractMap;
import java.util.Map;

public final class MapOfPairs {

    public static Map of(Object k1, Object v1, Object k2, Object v2) {
        Map.Entry<Object, Object> first = new AbstractMap.SimpleEntry<>(k1, v1);
        Map.Entry<Object, Object> second = new AbstractMap.SimpleEntry<>(k2, v2);
        return Map.ofEntries(first, second);
    }
}
