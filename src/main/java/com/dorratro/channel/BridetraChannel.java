/*
 * Adapts the DKPlatform SDK to the DefaultChannel contract. It forwards resume and pause to the
 * SDK's statistics hooks and initialises the SDK and then its game module. Login is reported as an
 * immediate success with empty credentials, and payments go to the SDK's pay center. A payment
 * either uses the incoming bill number directly or first asks the server at create_order_url for
 * an order number; both paths meet in startPayCenter, which maps the SDK's status code onto
 * SdkNotifier success, cancel or failure. Exit waits for the SDK's exit callback before running
 * the inherited exit.
 */
package com.dorratro.channel;

import android.app.Activity;
import android.widget.Toast;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.dorratro.sdk.DefaultChannel;
import com.dorratro.sdk.PlatformData;
import com.dorratro.sdk.SdkData;
import com.dorratro.sdk.SdkLog;
import com.dorratro.sdk.SdkNotifier;
import com.dorratro.util.Http;
import com.dorratro.util.MoneyUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BridetraChannel extends DefaultChannel {
    @Override
    public void onResume() {
        DKPlatform.getInstance().resumeBaiduMobileStatistic(getActivity());
    }

    @Override
    public void onPause() {
        DKPlatform.getInstance().pauseBaiduMobileStatistic(getActivity());
    }

    /**
     * Logs reflective details of the runtime class; none of them feed into the SDK init call
     * below.
     */
    @Override
    public void initSdk() {
        SdkLog.error(getClass().getCanonicalName());
        SdkLog.error(getClass().getDeclaringClass());
        SdkLog.error(getClass().getEnclosingClass());
        SdkLog.error(getClass().getResource(""));

        DKPlatform.getInstance().init(getActivity(), true, DKPlatformSettings.SdkMode.SDK_PAY,
                new IDKSDKCallBack() {
                    @Override
                    public void onResponse(String jsonRes) {
                        SdkLog.error("onResponse", jsonRes);
                        try {
                            JSONObject json = new JSONObject(jsonRes);
                            int code = json.getInt("function_code");
                            // Only function_code 5001 runs the second init stage and reports init
                            // finished; any other code, or a body that fails to parse, leaves init
                            // unreported.
                            if (code == 5001) {
                                initBdgame();
                                SdkNotifier.notifyInitFinish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Second init stage, reached only after the 5001 response; its result is only logged.
     */
    private void initBdgame() {
        DKPlatform.getInstance().bdgameInit(getActivity(), new IDKSDKCallBack() {

            @Override
            public void onResponse(String resultJson) {
                SdkLog.error("bdgameInit", resultJson);
            }
        });
    }

    @Override
    public void login() {
        // No account step happens here: login succeeds at once with empty values, which matches
        // isLoginSupported returning false.
        SdkNotifier.login("", "");
    }

    @Override
    public boolean isLoginSupported() {
        return false;
    }

    @Override
    public void logout() {
        SdkNotifier.notifyLogout();
    }

    @Override
    public void pay(Activity activity, SdkData.ActionParams params) {

        // Anything other than a case-insensitive "true", including a missing key, takes the
        // server-order path below.
        boolean isGameOrder = Boolean.parseBoolean(params.optString("isGameOrder", "false"));
        String outOrderNum = params.get("bill_number");
        if (isGameOrder) {
            startPayCenter(params, outOrderNum);
        } else {
            String create_order_url = PlatformData.getParam("create_order_url");
            JSONObject json = new JSONObject();
            try {
                // The request body has one field, e.g. {"cporder":"B123"} for bill number B123.
                json.put("cporder", outOrderNum);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            SdkLog.error(create_order_url, json.toString());
            new Http().execute(create_order_url, json.toString(), new Http.HttpCallBack() {

                @Override
                public void onSuccess(String result) {
                    SdkLog.error(result);
                    try {
                        JSONObject json = new JSONObject(result);
                        // Code 0 means the server issued an order, and its data string replaces
                        // the bill number as the order number given to the pay center. Any other
                        // code shows a toast and fails the payment, while an unparsable body is
                        // only logged and reports no result.
                        if (json.getInt("code") == 0) {
                            String out_order_num = json.getString("data");
                            startPayCenter(params, out_order_num);
                        } else {
                            Toast.makeText(getActivity(), "请求订单失败", Toast.LENGTH_SHORT).show();
                            SdkNotifier.notifyPayFail("下单失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFail(Exception e) {
                    // A network failure fails the payment the same way as a rejected order, with
                    // its own toast.
                    Toast.makeText(getActivity(), "请求订单超时", Toast.LENGTH_SHORT).show();
                    SdkNotifier.notifyPayFail("下单失败");
                }
            });
        }
    }

    private void startPayCenter(SdkData.ActionParams params, String outOrderNum) {
        String itemName = params.get("item_name");
        // real_price is passed through fen2yuan and formatted with two decimals to give the price
        // string GamePropsInfo takes.
        String itemPrice = MoneyUtil.formatDecimal(MoneyUtil.fen2yuan(params.getInt("real_price")), 2);
        // A missing item_server_id becomes "0".
        String serverId = params.optString("item_server_id", "0");
        GamePropsInfo propsInfo = new GamePropsInfo(serverId, itemPrice,
                itemName, outOrderNum);
        propsInfo.setThirdPay("qpfangshua");
        DKPlatform.getInstance().invokePayCenterActivity(getActivity(), propsInfo, null, null,
                new IDKSDKCallBack() {
                    @Override
                    public void onResponse(String resultJson) {
                        SdkLog.error(resultJson);
                        try {
                            JSONObject json = new JSONObject(resultJson);
                            int status = json.getInt("function_status_code");
                            // Status 3010 is reported as success, 3012 and 3014 as cancel, and
                            // every other status as failure with an empty message; unparsable JSON
                            // is only logged.
                            switch (status) {
                                case 3010:
                                    SdkNotifier.notifyPaySuccess();
                                    break;
                                case 3012:
                                case 3014:
                                    SdkNotifier.notifyPayCancel();
                                    break;
                                default:
                                    SdkNotifier.notifyPayFail("");
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean supportsExitGame() {
        return true;
    }

    @Override
    public void exitGame() {
        // The inherited exitGame runs only inside the SDK's callback, whatever result it carries,
        // so the SDK's own exit flow completes first.
        DKPlatform.getInstance().bdgameExit(getActivity(), new IDKSDKCallBack() {
            @Override
            public void onResponse(String resultJson) {
                BridetraChannel.super.exitGame();
            }
        });
    }


}
