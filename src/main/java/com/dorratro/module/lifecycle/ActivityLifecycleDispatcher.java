/*
 * Process-wide fan-out point for Activity lifecycle callbacks and logged channel events. Listeners
 * are kept in insertion order, and each dispatch method calls the matching callback on every
 * listener in that order. Events arrive as a map or as a flat JSON object, which parseJson turns
 * into a string map. logEvent then sorts them into login, payment-success or generic callbacks.
 */
package com.dorratro.module.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorratro.module.ChannelConstants;
import com.dorratro.sdk.SdkLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLifecycleDispatcher extends ChannelConstants {
    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static ActivityLifecycleDispatcher instance;
    /**
     * There is no duplicate check: a listener added twice receives every callback twice.
     */
    private List<ActivityLifecycleListener> listeners = new ArrayList<>();

    public static ActivityLifecycleDispatcher getInstance() {
        if (instance == null) {
            instance = new ActivityLifecycleDispatcher();
        }
        return instance;
    }

    private ActivityLifecycleDispatcher() {
    }

    public void addListener(ActivityLifecycleListener listener) {
        listeners.add(listener);
    }

    /**
     * A null, empty or malformed string still dispatches, with an empty map; e.g. {"uid":42}
     * becomes uid -> "42".
     */
    public void logEventJson(String channelName, String channelEvent, String jsonParams) {
        Map<String, String> params = parseJson(jsonParams);
        logEvent(channelName, channelEvent, params);
    }

    public void logEvent(String channelName, String channelEvent, Map<String, String> params) {
        SdkLog.error("onLogger", channelName, channelEvent, params);
        // Listeners therefore never receive null params.
        if (params == null) {
            params = new HashMap<>();
        }
        // Only the exact strings "Login" and "PaySucced" get dedicated callbacks; any other name,
        // including other casing, goes to onOtherEvent. A null channelEvent throws from the
        // switch.
        switch (channelEvent) {
            case "Login":
                for (ActivityLifecycleListener listener : listeners) {
                    listener.onLogin(channelName, params);
                }
                break;
            case "PaySucced": //支付成功
                for (ActivityLifecycleListener listener : listeners) {
                    // onPaySucceed gets the params only, not the channel name.
                    listener.onPaySucceed(params);
                }
                break;
            default:
                for (ActivityLifecycleListener listener : listeners) {
                    listener.onOtherEvent(channelName, channelEvent, params);
                }
                break;
        }
    }

    /**
     * Only top-level keys are read, and nested objects or arrays are kept as their JSON text. If
     * the constructor fails to parse, the map is empty.
     */
    private Map<String, String> parseJson(String json) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                Iterator<?> iterator = object.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    String value = object.getString(key);
                    params.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return params;
    }


    /**
     * Each method below forwards one Activity callback unchanged to every listener, so the host
     * Activity has to call each at the matching point of its own lifecycle.
     */
    public void dispatchResume() {
        for (ActivityLifecycleListener listener : listeners) {
            listener.onResume();
        }
    }

    public void dispatchCreate(Activity activity) {
        for (ActivityLifecycleListener listener : listeners) {
            listener.onCreate(activity);
        }
    }

    public void dispatchStop() {
        for (ActivityLifecycleListener listener : listeners) {
            listener.onStop();
        }
    }

    public void dispatchRestart() {
        for (ActivityLifecycleListener listener : listeners) {
            listener.onRestart();
        }
    }

    public void dispatchBackPressed() {
        for (ActivityLifecycleListener listener : listeners) {
            listener.onBackPressed();
        }
    }

    public void dispatchDestroy() {
        for (ActivityLifecycleListener listener : listeners) {
            listener.onDestroy();
        }
    }

    public void dispatchNewIntent(Intent intent) {
        for (ActivityLifecycleListener listener : listeners) {
            listener.onNewIntent(intent);
        }
    }

    public void dispatchStart() {
        for (ActivityLifecycleListener listener : listeners) {
            listener.onStart();
        }
    }

    public void dispatchPause() {
        for (ActivityLifecycleListener listener : listeners) {
            listener.onPause();
        }
    }

    public void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityLifecycleListener listener : listeners) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void dispatchRestoreInstanceState(Bundle savedInstanceState) {
        for (ActivityLifecycleListener listener : listeners) {
            listener.onRestoreInstanceState(savedInstanceState);
        }
    }

    public void dispatchSaveInstanceState(Bundle outState) {
        for (ActivityLifecycleListener listener : listeners) {
            listener.onSaveInstanceState(outState);
        }
    }
}
