/*
 * Sits between the activity and the one DefaultChannel subclass the application supplies, together
 * with the login, pay and lifecycle managers. Construction decrypts the platform parameters into
 * PlatformData and calls ExitGame.exit when that yields nothing or fails to parse. attachActivity
 * then registers the channel and any extension modules. Login, logout, init, pay and exit requests
 * are posted to a Handler and run one after another on its thread, and a login made before
 * onSdkReady is held until the channel reports ready. Lifecycle callbacks go to the channel and,
 * all but configuration changes, then to ActivityLifecycleDispatcher.
 */
package com.dorratro.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.dorratro.module.ChannelRegistrable;
import com.dorratro.module.channel.LoginChannelManager;
import com.dorratro.module.lifecycle.ActivityLifecycleDispatcher;
import com.dorratro.module.pay.PayChannelManager;
import com.dorratro.util.AppUtil;
import com.dorratro.util.ExitGame;
import com.dorratro.util.ParamsDecryptUtil;

import java.io.IOException;

/**
 * 平台事件包装类,负责处理SDK内部事件的发送接收,拥有唯一继承自DefaultChannel的子类的实例引用
 */
public class ChannelEventWrapper {

    /**
     * Set once by create; getInstance returns null until then.
     */
    private static ChannelEventWrapper instance;
    private DefaultChannel channel;
    /**
     * new Handler() binds to the looper of the constructing thread, which is the main thread when
     * create runs from Application.onCreate, so every posted task runs there in posting order.
     */
    private Handler handler = new Handler();
    private Activity activity;
    /**
     * Holds at most one login waiting for initialization; a second login before onSdkReady
     * replaces the first.
     */
    private Runnable pendingAction;
    /**
     * Set only by onSdkReady and never cleared, so after that initSdk just reports completion
     * again.
     */
    private boolean initialized;

    public static ChannelEventWrapper getInstance() {
        return instance;
    }

    public static ChannelEventWrapper create(Context context, DefaultChannel channel) {
        // Later calls return the first instance and ignore their arguments, so the channel cannot
        // be swapped afterwards.
        if (null == instance) {
            instance = new ChannelEventWrapper(context, channel);
        }
        return instance;
    }

    /** 构造方法 */
    private ChannelEventWrapper(Context context, DefaultChannel channel) {
        this.channel = channel;

        String jsonData = null;
        try {
            // The version code is passed as a string by concatenation; an IOException leaves
            // jsonData null and falls into the exit branch below.
            jsonData = ParamsDecryptUtil.decrypt(context,
                    context.getAssets(),
                    AppUtil.getVName(context),
                    AppUtil.getVCode(context) + "",
                    context.getPackageName(),
                    ParamsDecryptUtil.getKey()
            );
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(TextUtils.isEmpty(jsonData)){
            ExitGame.exit(context);
        }else{
            // fromJson can store some keys and still return false when parsing stops partway, so
            // the debug flag read next may come from a partial bundle.
            boolean isSuccess = PlatformData.getParams().fromJson(jsonData);
            SdkLog.enabled = PlatformData.getParams().getBoolean("debug");
            // Printed only when the debug parameter left logging enabled on the line above.
            SdkLog.error(jsonData);
            if (!isSuccess){
                ExitGame.exit(context);
            }
        }
    }

    /** 加载扩展模块 */
    private void loadModules() {
        /** 默认模块通过Default协议, 获取多渠道的pay/login支付协议 */
        channel.register(activity);
        /**
         * 添加扩展模块 channel加载其他类型模块
         */
        String [] modules = PlatformData.getParam("sdk_extent_module").split(",");
        // Each name in sdk_extent_module is a class name under com.dorratro.module.achieve with a
        // no-arg constructor. A name that fails to load is logged and skipped without stopping the
        // rest, and an empty setting splits into one empty name that fails the same way. Modules
        // register after the default channel, so one using the same key replaces it.
        for (int i = 0 ; i < modules.length ; i++) {
            // 跳过LB_Plugin
            if ("LB_Plugin".equals(modules[i])) continue;
            try {
                Class<?> clz = Class.forName("com.dorratro.module.achieve." + modules[i]);
                // A class that is not a ChannelRegistrable fails this cast and is caught and
                // skipped like a missing class.
                ChannelRegistrable moduleInstance = (ChannelRegistrable) (clz.newInstance());
                moduleInstance.register(activity);
            } catch (Exception e) {
                e.printStackTrace();
                SdkLog.error(e.getMessage());
            }
        }
    }

    /** 登录 */
    public void login(final String json) {
        post(new Runnable() {
            public void run() {
                final SdkData.ParamBundle params = new SdkData.ParamBundle();
                params.fromJson(json);
                // Checked inside the posted task, so it reflects the state when the task runs, not
                // when login was called.
                if (initialized) {
                    LoginChannelManager.getInstance().login(params);
                } else {
                    pendingAction = new Runnable() {// 未初始化完毕,缓存登录task,等待初始化完毕时执行
                        @Override
                        public void run() {
                            LoginChannelManager.getInstance().login(params);
                        }
                    };
                    // Starts channel initialization; the held login runs only when onSdkReady is
                    // later called.
                    initSdk();
                }
            }

        });
    }

    /** 登出 */
    public void logout() {
        post(new Runnable() {
            public void run() {
                LoginChannelManager.getInstance().logout();
            }
        });
    }

    /** 初始化 */
    public void initSdk() {
        post(new Runnable() {
            public void run() {
                if (initialized) {
                    SdkNotifier.notifyInitFinish();// 触发初始完毕回掉
                } else {
                    // Reached by every initSdk call made before onSdkReady, so repeated early
                    // calls each reach the channel.
                    channel.initSdk();
                }
            }
        });
    }

    /** 初始化完毕回调,
     * 执行缓存的登录task */
    public void onSdkReady() {
        initialized = true;
        // The held login runs directly on the thread that calls onSdkReady, not through the
        // handler, and the slot is cleared afterwards so it runs once.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    public void payItem(final String payJson) {
        post(new Runnable() {
            public void run() {
                SdkData.ActionParams params = new SdkData.ActionParams();
                params.fromJson(payJson);
                PayChannelManager.getInstance().pay(activity, params);
            }
        });
    }

    public void exitGame() {
        post(new Runnable() {
            public void run() {
                channel.exitGame();
            }
        });
    }

    /** 是否有退出游戏界面 */
    public boolean supportsExitGame() {
        // Answered synchronously on the caller's thread, unlike the posted requests.
        return channel.supportsExitGame();
    }

    /** 是否有登陆 */
    public boolean isLoginSupported(String params) {
        SdkData.ParamBundle pm = new SdkData.ParamBundle();
        pm.fromJson(params);
        // Uses the same loginChannel lookup as login, synchronously, without changing the current
        // channel.
        return LoginChannelManager.getInstance().checkLogin(pm);
    }

    /** 保存实例 */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        channel.onSaveInstanceState(savedInstanceState);
        ActivityLifecycleDispatcher.getInstance().dispatchSaveInstanceState(savedInstanceState);
    }

    /** 恢复实例 */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        channel.onRestoreInstanceState(savedInstanceState);
        ActivityLifecycleDispatcher.getInstance().dispatchRestoreInstanceState(savedInstanceState);
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void attachContext(Context context){
        channel.attachContext(context);
    }

    /** Activity中的调用 */
    public void attachActivity(Activity activity) {
        this.activity = activity;
        // Each call re-runs loadModules, so registrations repeat for every new activity.
        // setActivity runs after loadModules, so during register the channel's getActivity still
        // returns the previous activity, null on the first attach.
        loadModules();
        channel.setActivity(activity);
        ActivityLifecycleDispatcher.getInstance().dispatchCreate(activity);
    }

    protected void onNewIntent(Intent intent) {
        channel.onNewIntent(intent);
        ActivityLifecycleDispatcher.getInstance().dispatchNewIntent(intent);
    }

    /** 更新角色数据 */
    public void updateRoleData(final String jsonPay) {
        // Values are merged into the bundle SdkState.getParams returns, so keys absent from
        // jsonPay keep their earlier values; this runs on the caller's thread, not through the
        // handler.
        SdkData.PayParams payParams = SdkState.getParams();
        payParams.fromJson(jsonPay);
        LoginChannelManager.getInstance().updateRoleData(payParams);
    }

    public void onStart() {
        channel.onStart();
        ActivityLifecycleDispatcher.getInstance().dispatchStart();
    }

    public void onBackPressed() {
        channel.onBackPressed();
        ActivityLifecycleDispatcher.getInstance().dispatchBackPressed();
    }

    public void onRestart() {
        channel.onRestart();
        ActivityLifecycleDispatcher.getInstance().dispatchRestart();
    }

    public void onResume() {
        channel.onResume();
        ActivityLifecycleDispatcher.getInstance().dispatchResume();
    }

    public void onPause() {
        channel.onPause();
        ActivityLifecycleDispatcher.getInstance().dispatchPause();
    }

    public void onStop() {
        channel.onStop();
        ActivityLifecycleDispatcher.getInstance().dispatchStop();
    }

    public void onDestroy() {
        channel.onDestroy();
        ActivityLifecycleDispatcher.getInstance().dispatchDestroy();
        // Cleared only after the channel and dispatcher have handled onDestroy.
        activity = null;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        channel.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityLifecycleDispatcher.getInstance().
                dispatchRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The channel is not called directly here; it receives the result through
        // LoginChannelManager only when it is the current login channel.
        PayChannelManager.getInstance().onActivityResult(requestCode, resultCode, data);
        LoginChannelManager.getInstance().onActivityResult(requestCode, resultCode, data);
        ActivityLifecycleDispatcher.getInstance().dispatchActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Only the channel is told; ActivityLifecycleDispatcher gets no configuration change.
        channel.onConfigurationChanged(newConfig);
    }
}
