/*
 * Exercises MainActivity's Call entry points end to end: init, login, logout, pay through the pay
 * center, a local order server and the web pay module, role data, exit, meta data, logger and
 * lifecycle forwarding. It also checks that a missing config ends the app. Results are read from
 * the TypeSDK messages printed for Unity, from SdkLog lines, toasts and started intents. Server
 * tests get their answers on another thread, so they poll the main looper until a result arrives.
 */
package com.dorratro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bridetra.platform.single.DKPlatform;
import com.dorratro.module.achieve.WebActivity;
import com.dorratro.module.lifecycle.ActivityLifecycleAdapter;
import com.dorratro.module.lifecycle.ActivityLifecycleDispatcher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import host.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest extends AppTestSupport {
    /**
     * Priced at 600 on server 3, the order shows in the pay center as "Gold  ¥6.00", so real_price
     * is counted in fen. Replacing "true" with "false" turns it into an order that must be created
     * on the server.
     */
    private static final String GAME_ORDER =
            "{\"isGameOrder\":\"true\",\"bill_number\":\"B7\",\"real_price\":600,\"item_name\":\"Gold\",\"item_server_id\":\"3\"}";

    @Test
    public void initSendsPlatformDataAndRepeatsItWithoutASecondChannelInit() throws Exception {
        MainActivity activity = start();
        activity.CallInitSDK();
        idle();
        // A second init must still answer NotifyInitFinish, giving two answers, while the channel
        // class is logged only once.
        activity.CallInitSDK();
        idle();

        List<String> finished = typeSdk("NotifyInitFinish");
        assertEquals(2, finished.size());
        assertEquals("bridetra", new JSONObject(finished.get(1)).getString("sdk_name"));
        // The channel init is recognised by SdkLog lines equal to the channel class name.
        long channelInits = ShadowLog.getLogsForTag(SdkLog.TAG).stream()
                .filter(log -> log.msg.equals("com.dorratro.channel.BridetraChannel")).count();
        assertEquals(1, channelInits);
    }

    @Test
    public void loginBeforeInitQueuesItAndStartsInit() throws Exception {
        // Login with no prior init: the SDK first answers NotifyInitFinish once, then NotifyLogin,
        // which reports the empty loginChannel as "channel".
        start().CallLogin("{\"loginChannel\":\"\"}");
        idle();

        assertEquals(1, typeSdk("NotifyInitFinish").size());
        JSONObject login = new JSONObject(typeSdk("NotifyLogin").get(0));
        assertEquals("channel", login.getString("loginChannel"));
        assertEquals("10001", login.getString("cp_id"));
        assertEquals("bridetra", login.getString("sdk_name"));
    }

    @Test
    public void loginThroughAnUnknownChannelSendsNothing() {
        MainActivity activity = start();
        activity.CallInitSDK();
        activity.CallLogin("{\"loginChannel\":\"nope\"}");
        idle();

        assertTrue(typeSdk("NotifyLogin").isEmpty());
        // The only trace of an unknown channel is an SdkLog line with this prefix.
        assertTrue(ShadowLog.getLogsForTag(SdkLog.TAG).stream().anyMatch(log -> log.msg.startsWith("登录渠道错误")));
    }

    @Test
    public void logoutSendsTheUserData() throws Exception {
        MainActivity activity = start();
        // Logging in with an empty JSON object is enough for the later logout to carry user data.
        activity.CallLogin("{}");
        idle();
        activity.CallLogout();
        idle();

        JSONObject logout = new JSONObject(typeSdk("NotifyLogout").get(0));
        assertEquals("channel", logout.getString("loginChannel"));
        assertTrue(logout.has("user_id"));
    }

    @Test
    public void gameOrderOpensThePayCenterAndAnswersByItsStatus() throws Exception {
        MainActivity activity = start();
        activity.CallPayItem(GAME_ORDER);
        idle();
        Dialog payCenter = payCenter();
        List<String> shown = texts(payCenter.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Gold  ¥6.00") && shown.contains("订单 B7  服务器 3"));
        // First round, with paid false: picking a type answers pay_result 0.
        tap(payCenter.getWindow().getDecorView(), "支付宝");

        DKPlatform.paid = true;
        activity.CallPayItem(GAME_ORDER);
        idle();
        // Second round, with paid true: picking a type answers 1.
        tap(payCenter().getWindow().getDecorView(), "银联卡");

        activity.CallPayItem(GAME_ORDER);
        idle();
        // Third round: cancelling the dialog answers 2, so the three rounds give 0, 1 and 2.
        payCenter().cancel();
        idle();

        List<String> results = new ArrayList<>();
        for (String result : typeSdk("NotifyPayResult")) {
            results.add(new JSONObject(result).getString("pay_result"));
        }
        assertEquals(Arrays.asList("0", "1", "2"), results);
        assertNull(payCenter());
    }

    @Test
    public void serverOrderReachesThePayCenter() throws Exception {
        // The order URL points at this server's reported port, so the test needs no fixed port.
        OrderServer server = new OrderServer("127.0.0.1", 0);
        try {
            PlatformData.getParams().put("create_order_url", "http://127.0.0.1:" + server.getPort() + "/create_order");
            start().CallPayItem(GAME_ORDER.replace("\"true\"", "\"false\""));
            // Polls up to 500 times at 10 ms, because the order request answers on another thread.
            for (int i = 0; i < 500 && payCenter() == null; i++) {
                Thread.sleep(10);
                idle();
            }
            // The pay center shows the bill number the server returned, here BDB7 for bill B7.
            assertTrue(texts(payCenter().getWindow().getDecorView()).contains("订单 BDB7  服务器 3"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedServerOrdersAnswerFailedWithAToast() throws Exception {
        OrderServer server = new OrderServer("127.0.0.1", 0);
        MainActivity activity = start();
        try {
            PlatformData.getParams().put("create_order_url", "http://127.0.0.1:" + server.getPort() + "/create_order");
            // This order has only a price, and the server path answers pay_result 0 with the
            // request-failed toast.
            activity.CallPayItem("{\"isGameOrder\":\"false\",\"real_price\":600}");
            assertEquals("0", new JSONObject(awaitUnity("TypeSDK", "NotifyPayResult").get(0)).getString("pay_result"));
            assertEquals("请求订单失败", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }

        int closedPort;
        // Opening and closing a ServerSocket on port 0 yields a port with nothing listening, so
        // the request cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        PlatformData.getParams().put("create_order_url", "http://127.0.0.1:" + closedPort + "/create_order");
        activity.CallPayItem(GAME_ORDER.replace("\"true\"", "\"false\""));
        // Waits for a second NotifyPayResult, since the first one came from the order above.
        for (int i = 0; i < 500 && typeSdk("NotifyPayResult").size() < 2; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("0", new JSONObject(typeSdk("NotifyPayResult").get(1)).getString("pay_result"));
        // A refused connection is reported with the timeout toast, and no pay center opens.
        assertEquals("请求订单超时", ShadowToast.getTextOfLatestToast());
        assertNull(payCenter());
    }

    @Test
    public void webPayModuleReportsSuccessFailureCancelAndHandsOnOtherLinks() throws Exception {
        MainActivity activity = start();
        // For iapppay_web the bill_number is the pay page URL, which WebActivity loads.
        activity.CallPayItem("{\"payChannel\":\"iapppay_web\",\"bill_number\":\"http://127.0.0.1/pay?o=9\"}");
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());

        // Three rounds: the success URL with a query, the fail URL, and null, where the page is
        // destroyed without navigating. They answer 1, 0 and 2.
        String[] links = {PlatformData.getParam("success_url") + "?o=9", PlatformData.getParam("fail_url"), null};
        for (String link : links) {
            ActivityController<WebActivity> page = Robolectric.buildActivity(WebActivity.class, intent).setup();
            WebView webView = findWebView(page.get());
            assertEquals("http://127.0.0.1/pay?o=9", shadowOf(webView).getLastLoadedUrl());
            if (link != null) {
                // Returning false while the activity finishes shows that the result links end the
                // page.
                assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
                assertTrue(page.get().isFinishing());
            }
            page.pause().stop().destroy();
        }
        List<String> results = new ArrayList<>();
        for (String result : typeSdk("NotifyPayResult")) {
            results.add(new JSONObject(result).getString("pay_result"));
        }
        assertEquals(Arrays.asList("1", "0", "2"), results);

        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = findWebView(page);
        // Any other link returns true and is started as an ACTION_VIEW intent with the same URI,
        // leaving the page open.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "alipays://platformapi?x=1"));
        Intent handedOn = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handedOn.getAction());
        assertEquals("alipays://platformapi?x=1", handedOn.getDataString());
        assertFalse(page.isFinishing());
    }

    private static WebView findWebView(Activity activity) {
        // Expects the WebView to be the first child of the content view.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void roleDataIsKeptAndReturned() throws Exception {
        MainActivity activity = start();
        activity.CallUpdateRoleDate("{\"role_id\":\"r1\",\"role_name\":\"Hero\"}");
        // The second update adds role_level without dropping role_id, so updates merge rather than
        // replace.
        activity.CallUpdateRoleDate("{\"role_level\":\"5\"}");

        JSONObject user = new JSONObject(activity.CallUserData());
        assertEquals("r1", user.getString("role_id"));
        assertEquals("5", user.getString("role_level"));
    }

    @Test
    public void loginAndExitSupportAndExitGameEndsTheApp() {
        MainActivity activity = start();
        assertFalse(activity.hasChannelLogin("{\"loginChannel\":\"\"}"));
        assertFalse(activity.hasChannelLogin("{\"loginChannel\":\"nope\"}"));
        assertTrue(activity.hasChannelExitGame());

        activity.CallExitGame();
        // CallExitGame returns without exiting, so System.exit(0) runs from work posted to the
        // looper, which exitStatus catches while idling.
        assertEquals(0, exitStatus(AppTestSupport::idle));
    }

    @Test
    public void metaDataComesFromTheApplicationThenTheActivity() {
        MainActivity activity = start();
        assertEquals("bridetra", activity.getMetaData("Channel"));
        assertEquals("1", activity.getMetaData("Source"));
        assertEquals("true", activity.getMetaData("unityplayer.UnityActivity"));
        // An unknown key gives an empty string, and still does after the activities' meta data is
        // cleared.
        assertEquals("", activity.getMetaData("nope"));

        // Clears the activities' meta data in the package manager, so nothing can come from the
        // activity for the lookup.
        for (ActivityInfo info : shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).activities) {
            info.metaData = null;
        }
        assertEquals("", activity.getMetaData("nope"));
    }

    @Test
    public void loggerEventsAndLifecycleStepsReachListenersAsThemselves() {
        final List<String> events = new ArrayList<>();
        ActivityLifecycleDispatcher.getInstance().addListener(new ActivityLifecycleAdapter() {
            @Override public void onCreate(Activity activity) { events.add("create"); }
            @Override public void onStart() { events.add("start"); }
            @Override public void onRestart() { events.add("restart"); }
            @Override public void onResume() { events.add("resume"); }
            @Override public void onPause() { events.add("pause"); }
            @Override public void onStop() { events.add("stop"); }
            @Override public void onDestroy() { events.add("destroy"); }
            @Override public void onBackPressed() { events.add("back"); }
            @Override public void onSaveInstanceState(Bundle outState) { events.add("save"); }
            @Override public void onRestoreInstanceState(Bundle state) { events.add("restore"); }
            @Override public void onLogin(String channel, Map<String, String> params) { events.add("login " + channel + params); }
            @Override public void onPaySucceed(Map<String, String> params) { events.add("paid " + params); }
            @Override public void onOtherEvent(String channel, String event, Map<String, String> params) { events.add(event); }
            @Override public void register(Activity activity) { }
        });

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.CallLogger("bridetra", "Login", "{\"uid\":\"7\"}");
        activity.CallLogger("bridetra", "PaySucced", "{\"order\":\"B7\"}");
        activity.CallLogger("bridetra", "PayStart", "");
        controller.pause().stop().restart().resume();
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // onRestoreInstanceState and onBackPressed are called directly, so each appears exactly
        // once.
        activity.onRestoreInstanceState(state);
        activity.onBackPressed();
        controller.pause().stop().destroy();

        // The order is pinned: logger events come between the first resume and pause, and restart
        // is followed by start and resume.
        assertEquals(Arrays.asList("create", "start", "resume", "login bridetra{uid=7}", "paid {order=B7}", "PayStart",
                "pause", "stop", "restart", "start", "resume", "save", "restore", "back", "pause", "stop", "destroy"),
                events);
    }

    @Test
    public void aMissingPlatformConfigEndsTheApp() throws Exception {
        // Nulls the wrapper singleton so that create starts without an existing instance.
        java.lang.reflect.Field instance = ChannelEventWrapper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        final ContextWrapper noConfig = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                // System assets hold none of the app's files, so the platform config cannot be
                // read and create must call System.exit with status 0.
                return Resources.getSystem().getAssets();
            }
        };

        assertEquals(0, exitStatus(() -> ChannelEventWrapper.create(noConfig, new DefaultChannel())));
    }
}
