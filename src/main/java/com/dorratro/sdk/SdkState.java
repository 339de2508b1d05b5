/*
 * Holds one static parameter map shared across the SDK; getParams returns that live map, so
 * callers' puts change the shared state directly.
 */
package com.dorratro.sdk;

public class SdkState {

    private static SdkData.PayParams params = new SdkData.PayParams();

    public static String toJson() {
        return params.toJson();
    }

    public static SdkData.PayParams getParams() {
        return params;
    }

    public static String putParam(String key, String value) {
        return params.put(key, value);
    }

    public static String getParam(String key) {
        return params.get(key);
    }
}
