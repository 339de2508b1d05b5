/*
 * Holds one process-wide SdkParams bundle that ChannelEventWrapper fills at construction; callers
 * read single keys or the whole bundle as JSON.
 */
package com.dorratro.sdk;

/**
 * SDK平台相关数据缓存类
 */
public class PlatformData {

    private static SdkData.SdkParams sdkParams = new SdkData.SdkParams();

    public static String toJson() {
        return sdkParams.toJson();
    }

    public static SdkData.ParamBundle getParams() {
        return sdkParams;
    }

    public static String getParam(String key) {
        return sdkParams.get(key);
    }
}
