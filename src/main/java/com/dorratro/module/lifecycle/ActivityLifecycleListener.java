/*
 * The contract every lifecycle module fulfils. It mirrors the Activity lifecycle callbacks and
 * adds login, payment-success and generic event hooks fed by ActivityLifecycleDispatcher.logEvent.
 * Through ChannelRegistrable it can also register itself.
 */
package com.dorratro.module.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorratro.module.ChannelRegistrable;

import java.util.Map;

public interface ActivityLifecycleListener extends ChannelRegistrable {

    void onCreate(Activity activity);

    void onNewIntent(Intent intent);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    /**
     * Callback invoked with the result of a runtime permission request.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * When called from the dispatcher, params is never null.
     */
    void onLogin(String channelName, Map<String, String> params);

    void onOtherEvent(String channelName, String channelEvent, Map<String, String> params);

    void onPaySucceed(Map<String, String> params);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onBackPressed();

    void onRestart();


}
