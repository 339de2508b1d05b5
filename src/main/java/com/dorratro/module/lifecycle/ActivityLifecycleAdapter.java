/*
 * Gives empty bodies for most ActivityLifecycleListener callbacks, so a listener can extend it and
 * override only the ones it needs. onOtherEvent, onPaySucceed and register stay abstract, so every
 * subclass must still supply those three.
 */
package com.dorratro.module.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public abstract class ActivityLifecycleAdapter implements ActivityLifecycleListener {
    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onLogin(String channelName, Map<String, String> params) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
