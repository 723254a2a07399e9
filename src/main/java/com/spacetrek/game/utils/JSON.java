/*
 * Converts in both directions. stringify wraps each Bundle entry with JSONObject.wrap and writes
 * one JSON object. parse reads a JSON object and walks it recursively through toMap and toValue
 * into HashMaps and ArrayLists. Both turn JSONException into IllegalArgumentException, so
 * malformed text or an unrepresentable value reaches callers as an unchecked error.
 */
package com.spacetrek.game.utils;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON text to and from the bridge's values. Whole numbers that fit come back as Integer (as
 * org.json reads them), objects as Map and arrays as List.
 */
public class JSON {

    public static String stringify(Bundle bundle)
    {
        JSONObject json = new JSONObject();
        try {
            for (String key : bundle.keySet()) {
                // A null entry becomes JSON null. A value wrap cannot convert comes back as null,
                // and put with null removes the key, so such an entry is left out.
                json.put(key, JSONObject.wrap(bundle.get(key)));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    public static Map<String, Object> parse(String text)
    {
        try {
            // The top level must be an object; text such as "[1]" or "5" throws here.
            return toMap(new JSONObject(text));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Map<String, Object> toMap(JSONObject json) throws JSONException
    {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(json.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException
    {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // JSON null becomes Java null, so the map cannot tell a null member from a missing one.
        // Numbers stay as org.json parsed them: 650 is Integer 650 and 6.5 is Double 6.5.
        return value == JSONObject.NULL ? null : value;
    }
}
