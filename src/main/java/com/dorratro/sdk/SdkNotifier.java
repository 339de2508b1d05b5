package com.dorratro.sdk;

public class SdkNotifier {

    /**
     * The login channel defaults to the literal "channel".
     */
    public static void login(String user_id, String user_token) {
        login(user_id, user_token, "channel");
    }

    /**
     * This writes into the shared SdkState map, so these keys stay there and also appear in the
     * NotifyLogout payload.
     */
    public static void login(String user_id, String user_token, String loginChannel) {
        SdkParams.PayParams params = SdkState.getParams();
        params.add("user_id", user_id);
        params.add("user_token", user_token);
        params.add("loginChannel", loginChannel);
        params.addFrom(SdkConfig.getParams(), "cp_id");
        params.addFrom(SdkConfig.getParams(), "sdk_name");
        SdkLog.error("login Success:", user_id, user_token);
        sendToUnity("NotifyLogin", params.toJson());
    }

    public static void notifyInitFinish() {
        SdkLog.error("init Success");
        ChannelEventWrapper.getInstance().onSdkReady();
        sendToUnity("NotifyInitFinish", SdkConfig.getParams().toJson());
    }

    /**
     * pay_result codes on NotifyPayResult: "1" success, "0" failure, "2" cancel.
     */
    public static void notifyPaySuccess() {
        SdkLog.error("paySuccess");
        SdkParams.CommonParams params = new SdkParams.CommonParams();
        params.add("pay_result", "1");
        params.add("pay_result_reason", "支付成功");
        sendToUnity("NotifyPayResult", params.toJson());
    }

    public static void notifyPayFail(String msg) {
        SdkLog.error("payFail", msg);
        SdkParams.CommonParams params = new SdkParams.CommonParams();
        params.add("pay_result", "0");
        params.add("pay_result_reason", "支付失败-" + msg);
        sendToUnity("NotifyPayResult", params.toJson());
    }

    public static void notifyPayCancel() {
        SdkLog.error("payCancel");
        SdkParams.CommonParams params = new SdkParams.CommonParams();
        params.add("pay_result", "2");
        params.add("pay_result_reason", "支付取消");
        sendToUnity("NotifyPayResult", params.toJson());
    }

    public static void notifyLogout() {
        SdkLog.error("logout");
        sendToUnity("NotifyLogout", SdkState.toJson());
    }

    /**
     * Every notification goes through here to the Unity object "TypeSDK".
     */
    public static void sendToUnity(String method, String value) {
        UnityMessenger.sendMessage(method, value);
    }
}
