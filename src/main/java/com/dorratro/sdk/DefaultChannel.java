/*
 * Base channel whose lifecycle hooks, init, login, logout, role update and pay all do nothing, so
 * a subclass overrides only what its platform needs. register puts the same object into both the
 * pay and the login manager under the fallback key, making it the channel used when a request
 * names none. Unless overridden it reports login support, no exit screen of its own, and ends the
 * process on exitGame.
 */
package com.dorratro.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dorratro.module.ChannelConstants;
import com.dorratro.module.channel.LoginChannel;
import com.dorratro.module.channel.LoginChannelManager;
import com.dorratro.module.pay.PayChannel;
import com.dorratro.module.pay.PayChannelManager;

/**
 * SDK基础实现类
 */
public class DefaultChannel implements PayChannel, LoginChannel {
    /**
     * Set through setActivity, which ChannelEventWrapper.attachActivity calls after loadModules;
     * null before the first attach.
     */
    private Activity activity;

    public void attachContext(Context context) {
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void onStart() {
    }

    public void onBackPressed() {
    }

    public void onResume() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onNewIntent(Intent data) {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void initSdk() {
    }

    @Override
    public void login() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void updateRoleData(SdkData.PayParams params) {
    }

    @Override
    public void pay(Activity activity, SdkData.ActionParams params) {
    }

    /**
     * Registers under the fallback key CHANNEL_KEY, which the managers use when a request names no
     * channel. The activity argument is not used here.
     */
    @Override
    public void register(Activity activity) {
        PayChannelManager.getInstance().register(ChannelConstants.CHANNEL_KEY, this);
        LoginChannelManager.getInstance().registerChannel(ChannelConstants.CHANNEL_KEY, this);
    }

    public void exitGame() {
        // Ends the whole process with status 0.
        System.exit(0);
    }

    public boolean supportsExitGame() {
        // False tells callers, through hasChannelExitGame, that the channel has no exit screen of
        // its own.
        return false;
    }

    @Override
    public boolean isLoginSupported() {
        return true;
    }
}
