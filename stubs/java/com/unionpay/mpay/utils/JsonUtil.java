// Stand-in for the UnionPay plugin's JSON helpers: missing values give "" (strings) or null.
package com.unionpay.mpay.utils;

import com.unionpay.uppay.PayData;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
    public static String getString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key, "");
    }

    public static JSONObject getObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static String getStringAt(JSONArray array, int index) {
        return array == null ? "" : array.optString(index, "");
    }

    public static JSONArray getArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    /** The array under key as a PayData.ResultArray (the pages store the pay result in one). */
    public static PayData.ResultArray getJSONArray(JSONObject json, String key) {
        JSONArray array = getArray(json, key);
        if (array == null) {
            return null;
        }
        PayData.ResultArray result = new PayData.ResultArray();
        for (int i = 0; i < array.length(); i++) {
            result.put(array.opt(i));
        }
        return result;
    }
}
