/*
 * Returns the smallest key or value of an Integer map by copying it to an array, sorting naturally
 * and taking the first element; a null or empty map gives null, and keys {5, 2, 9} give 2.
 */
package com.elneria.baselib.utils;

import java.util.Arrays;
import java.util.Map;

public class MapUtils {
    public static Object getMinKey(Map<Integer, Integer> map) {
        if (map == null || map.isEmpty()) return null;
        Object[] numArr = map.keySet().toArray();
        Arrays.sort(numArr);
        return numArr[0];
    }

    public static Object getMinValue(Map<Integer, Integer> map){
        if (map == null || map.isEmpty()) return null;
        Object[] numArr = map.values().toArray();
        Arrays.sort(numArr);
        return numArr[0];
    }
}
