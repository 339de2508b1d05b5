/*
 * Groups string-to-string bundles that carry JSON parameters through the SDK; the subclasses add
 * no behaviour and differ only in type. ParamBundle stores every value as a string, so reads
 * convert on demand, missing keys read as empty strings, and a nested map is kept as JSON text
 * under one key.
 */
package com.dorratro.sdk;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表缓存类
 */
public class SdkData {

    /**
     * 公共参数
     */
    public static class CommonParams extends ParamBundle {
    }

    /**
     * SDK信息参数
     */
    public static class SdkParams extends ParamBundle {
    }

    /**
     * 角色数据参数
     */
    public static class PayParams extends ParamBundle {
    }

    /**
     * 支付参数
     */
    public static class ActionParams extends ParamBundle {
    }

    /**
     * 基本参数封装类
     * 提供Json格式的List存取,及Map获取方法
     */
    public static class ParamBundle implements Serializable {
        public Map<String, String> values = new HashMap<>();

        /** Map添加, 返回此键之前的值 */
        public String put(String key, String value) {
            return values.put(key, value);
        }

        /** List添加 */
        public void putMap(String listKey, Map<String, String> map) {
            JSONObject jOb = new JSONObject(map);
            // The map becomes its JSON text so getMap can rebuild it; for example {a=1} is stored
            // as {"a":"1"}.
            values.put(listKey, jOb.toString());
        }

        /** Map获取 */
        public String get(String key) {
            String value = values.get(key);
            // A missing key and a key holding null both read as an empty string.
            return value == null ? "" : value;
        }

        /** List获取 */
        public Map<String, String> getMap(String listKey) {
            String value = values.get(listKey);
            Map<String, String> result = null;

            // Returns null when the key is absent or empty; malformed JSON instead yields the
            // entries read before the failure, possibly an empty map.
            if (!TextUtils.isEmpty(value)) {
                result = new HashMap<>();
                JSONObject jOb;
                try {
                    jOb = new JSONObject(value);
                    Iterator<?> it = jOb.keys();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        String val = jOb.getString(key);
                        result.put(key, val);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return result;
        }

        public String optString(String key, String defValue) {
            String value = values.get(key);
            // An empty string counts as missing here, so "" returns defValue.
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
            return defValue;
        }

        /** 获取Int型数据 */
        public int getInt(String key) {
            return optInt(key, 0);
        }

        public int optInt(String key, int defValue) {
            int result = defValue;
            String value = get(key);
            if (!TextUtils.isEmpty(value)) {
                try {
                    // For example "12" gives 12, while "abc" or "99999999999" falls back to
                    // defValue because parseInt throws.
                    result = Integer.parseInt(value);
                } catch (Exception e) {
                    result = defValue;
                }
            }
            return result;
        }

        public boolean getBoolean(String key) {
            String value = get(key);
            // Empty, "0" and any case of "false" give false; anything else, including "no", gives
            // true.
            return !TextUtils.isEmpty(value) && !value.equals("0")
                    && !value.equalsIgnoreCase("false");
        }

        public void copyFrom(ParamBundle other, String key) {
            // A key missing from other is stored as an empty string, not skipped.
            put(key, other.get(key));
        }

        public String toJson() {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, String> entry : values.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                try {
                    object.put(key, value);
                } catch (JSONException e) {
                    // A JSONException here surfaces as an unchecked RuntimeException.
                    throw new RuntimeException(e);
                }
            }

            return object.toString();
        }

        public boolean fromJson(String json) {
            // Keys are merged into the existing values rather than replacing them; any exception,
            // including malformed text, returns false, but keys put before it stay.
            try {
                JSONObject object = new JSONObject(json);
                Iterator<?> it = object.keys();
                while (it.hasNext()) {
                    String key = it.next().toString();
                    // getString turns numbers, booleans and nested objects into their text, so
                    // every value fits the string map.
                    String value = object.getString(key);
                    put(key, value);
                }
                return true;
            } catch (Exception e) {
            }
            return false;
        }
    }
}
