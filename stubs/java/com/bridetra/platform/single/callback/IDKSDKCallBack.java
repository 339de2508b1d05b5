package com.bridetra.platform.single.callback;

/**
 * Stand-in for the billing SDK's callback: every answer is a JSON text.
 */
public interface IDKSDKCallBack {
    void onResponse(String jsonRes);
}
