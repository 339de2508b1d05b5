/*
 * Builds JSON payloads for login, initialization, payment and logout, and hands each to Unity
 * through sendToUnity, which forwards to UnityMessenger. Login writes the user fields into the
 * shared SdkState parameter map, so that map keeps the login data the logout notice later sends.
 * Payment results use a fresh map on every call, with pay_result 1 for success, 0 for failure and
 * 2 for cancel. Every notice is also logged through SdkLog.error.
 */
package com.dorratro.sdk;

import com.dorratro.module.ChannelConstants;

public class SdkNotifier {

    /**
     * The login channel defaults to the fallback key CHANNEL_KEY.
     */
    public static void login(String user_id, String user_token) {
        login(user_id, user_token, ChannelConstants.CHANNEL_KEY);
    }

    public static void login(String user_id, String user_token, String loginChannel) {
        SdkData.PayParams params = SdkState.getParams();
        params.put("user_id", user_id);
        params.put("user_token", user_token);
        params.put("loginChannel", loginChannel);
        params.copyFrom(PlatformData.getParams(), "cp_id");
        params.copyFrom(PlatformData.getParams(), "sdk_name");
        SdkLog.error("login Success:", user_id, user_token);
        sendToUnity("NotifyLogin", params.toJson());
    }

    public static void notifyInitFinish() {
        SdkLog.error("init Success");
        // The channel wrapper is told the SDK is ready before Unity receives NotifyInitFinish with
        // the platform params.
        ChannelEventWrapper.getInstance().onSdkReady();
        sendToUnity("NotifyInitFinish", PlatformData.getParams().toJson());
    }

    public static void notifyPaySuccess() {
        SdkLog.error("paySuccess");
        SdkData.CommonParams params = new SdkData.CommonParams();
        params.put("pay_result", "1");
        params.put("pay_result_reason", "支付成功");
        sendToUnity("NotifyPayResult", params.toJson());
    }

    public static void notifyPayFail(String msg) {
        SdkLog.error("payFail", msg);
        SdkData.CommonParams params = new SdkData.CommonParams();
        params.put("pay_result", "0");
        // The reason is the fixed failure text, a hyphen, then msg, so msg "timeout" ends the
        // reason with -timeout.
        params.put("pay_result_reason", "支付失败-" + msg);
        sendToUnity("NotifyPayResult", params.toJson());
    }

    public static void notifyPayCancel() {
        SdkLog.error("payCancel");
        SdkData.CommonParams params = new SdkData.CommonParams();
        params.put("pay_result", "2");
        params.put("pay_result_reason", "支付取消");
        sendToUnity("NotifyPayResult", params.toJson());
    }

    public static void notifyLogout() {
        SdkLog.error("logout");
        // Sends the whole shared SdkState map, so it still holds whatever login and any other
        // caller put there.
        sendToUnity("NotifyLogout", SdkState.toJson());
    }

    public static void sendToUnity(String method, String value) {
        UnityMessenger.sendMessage(method, value);
    }
}
