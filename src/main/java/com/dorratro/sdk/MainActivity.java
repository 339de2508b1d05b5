/*
 * Activity whose public Call and has methods log each request and hand it to the
 * ChannelEventWrapper the application built, apart from CallLogger, which goes to the lifecycle
 * dispatcher. Lifecycle overrides call the framework first and then the wrapper, which passes the
 * event to the channel and the dispatcher; onRequestPermissionsResult forwards without calling
 * super. CallUserData and CallPlatformData return the SdkState and PlatformData bundles as JSON,
 * and getMetaData reads manifest meta-data. Login, logout, init, pay and exit return at once and
 * run later on the wrapper's handler.
 */
package com.dorratro.sdk;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.qw.fishbase.MainActivityBase;
import com.dorratro.module.lifecycle.ActivityLifecycleDispatcher;

/**
 * SDK调用时提供接口的类,所有的SDK调用都需要到此类来查找方法
 */
public class MainActivity extends MainActivityBase {
    /**
     * Requires that BaseApplication.onCreate already created the wrapper; getInstance returns null
     * otherwise.
     */
    private ChannelEventWrapper channelWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelWrapper = ChannelEventWrapper.getInstance();
        // Registers the channel and extension modules against this activity and dispatches the
        // create event.
        channelWrapper.attachActivity(this);
    }

    public void CallLogger(String channelName, String channelEvent, String jsonParams) {
        SdkLog.error("CallLogger", channelName, channelEvent, jsonParams);
        // Goes straight to the lifecycle dispatcher, bypassing the channel.
        ActivityLifecycleDispatcher.getInstance().logEventJson(channelName, channelEvent, jsonParams);
    }

    /**
     * 初始化SDK方法
     */
    public void CallInitSDK() {
        SdkLog.error("CallInitSDK");
        channelWrapper.initSdk();
    }

    /**
     * 登录方法
     *
     * @param params 调用登录需要传递的参数，Json格式
     */
    public void CallLogin(String params) {
        SdkLog.error("CallLogin", params);
        // Returns at once; the login itself runs later on the wrapper's handler and waits for
        // initialization when needed.
        channelWrapper.login(params);
    }

    /**
     * 切換賬號登出的方法
     */
    public void CallLogout() {
        SdkLog.error("CallLogout");
        channelWrapper.logout();
    }

    /**
     * 支付
     *
     * @param params 支付参数,Json格式
     */
    public void CallPayItem(String params) {
        SdkLog.error("CallPayItem:" + params);
        channelWrapper.payItem(params);
    }

    /**
     * 更新角色数据
     *
     * @param params 角色数据
     */
    public void CallUpdateRoleDate(String params) {
        SdkLog.error("CallUpdateRoleDate:" + params);
        // Runs synchronously, merging the JSON into the bundle from SdkState.getParams before
        // passing it to the current login channel.
        channelWrapper.updateRoleData(params);
    }

    /**
     * 退出游戏方法
     */
    public void CallExitGame() {
        SdkLog.error("CallExitGame");
        // Unless the channel overrides exitGame, this ends the process through System.exit.
        channelWrapper.exitGame();
    }

    public String CallUserData() {
        SdkLog.error("CallUserData");
        return SdkState.toJson();
    }

    /**
     * @return Json格式的平台数据
     */
    public String CallPlatformData() {
        SdkLog.error("CallPlatformData");
        return PlatformData.toJson();
    }

    /**
     * 当前渠道是否有退出游戏界面
     */
    public boolean hasChannelExitGame() {
        SdkLog.error("hasChannelExitGame");
        return channelWrapper.supportsExitGame();
    }

    /**
     * 渠道是否有登陆
     *
     * @param params 对应于CallLogin(params)中的参数
     * @return 是否有登陆
     */
    public boolean hasChannelLogin(String params) {
        SdkLog.error("hasChannelLogin", params);
        // Synchronous, unlike CallLogin, and does not change which channel later calls use.
        return channelWrapper.isLoginSupported(params);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Called after super, so the framework has already written its own state into outState.
        channelWrapper.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        channelWrapper.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        channelWrapper.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        channelWrapper.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        channelWrapper.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        channelWrapper.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        channelWrapper.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        channelWrapper.onRestart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        channelWrapper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        channelWrapper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        channelWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        channelWrapper.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        channelWrapper.onConfigurationChanged(newConfig);
    }

    public String getMetaData(String key) {
        SdkLog.error("getMetaData", key);
        // Returned unchanged when the key is found in neither place or the package lookup fails.
        String msg = "";
        try {
            ApplicationInfo appInfo  = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

            // Application meta-data is checked first, so a key present in both places yields the
            // application value.
            if (appInfo.metaData.containsKey(key)) {
                // Converted with toString, so an integer meta-data value 5 comes back as "5".
                msg = appInfo.metaData.get(key).toString();
            } else {
                // Falls back to this activity's own meta-data.
                ActivityInfo activityInfo = getPackageManager().
                        getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
                if (activityInfo.metaData != null && activityInfo.metaData.containsKey(key)) {
                    msg = activityInfo.metaData.get(key).toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return msg;
    }
}
