/*
 * Receives WeChat's replies in an activity that the SDK locates by this class name under a wxapi
 * package, so moving or renaming it stops replies from arriving. onCreate passes the launching
 * intent to the IWXAPI shared by WeChatSDK, which calls back onResp. onResp turns the error code
 * and the reply type into one Unity message, sent to the game object name stored in WeChatSDK, and
 * then closes the activity.
 */
package com.dorratro.wechat.wechatsdk.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dorratro.wechat.wechatsdk.WeChatSDK;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";


    private IWXAPI api;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same IWXAPI registered in WeChatSDK's constructor is reused here, so
        // WeChatSDK.GetInstance() may build the singleton on this call if nothing created it
        // before.
        api = WeChatSDK.GetInstance().GetWXAPI();
        try {
            boolean ret = api.handleIntent(getIntent(), this);
            // An intent that the SDK did not handle produces no callback, so the activity closes
            // here instead of in onResp.
            if(ret == false){
                finish();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {

        Log.i(TAG,String.valueOf(baseResp.errCode));

        // Auth replies go to OnWeChatAuthFail or OnWeChatAuthSucc, and share replies go to
        // OnSendMessageToWX. A denied code is reported only for auth replies, and a reply of any
        // other type sends nothing but still closes the activity.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if(baseResp instanceof SendAuth.Resp) {
                    UnityPlayer.UnitySendMessage(WeChatSDK.GetInstance().GetGameObjectName(), "OnWeChatAuthFail", "Denied");
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                //发送成功
                if(baseResp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) baseResp).code;
                    // For example, WeChatAuth(obj, "bind") followed by a successful login sends
                    // {"Action":"bind","Code":"<code from WeChat>"} to obj.OnWeChatAuthSucc.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Action",WeChatSDK.GetInstance().AuthAction());
                        jsonObject.put("Code",code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG,jsonObject.toString());

                    UnityPlayer.UnitySendMessage(WeChatSDK.GetInstance().GetGameObjectName(), "OnWeChatAuthSucc", jsonObject.toString());
                }else if(baseResp instanceof SendMessageToWX.Resp){
                    UnityPlayer.UnitySendMessage(WeChatSDK.GetInstance().GetGameObjectName(), "OnSendMessageToWX", "Succes");

                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if(baseResp instanceof SendAuth.Resp) {
                    UnityPlayer.UnitySendMessage(WeChatSDK.GetInstance().GetGameObjectName(), "OnWeChatAuthFail", "Cancel");
                }else if(baseResp instanceof SendMessageToWX.Resp){
                    UnityPlayer.UnitySendMessage(WeChatSDK.GetInstance().GetGameObjectName(), "OnSendMessageToWX", "Cancel");
                }
                break;
            default:
                if(baseResp instanceof SendAuth.Resp) {
                    UnityPlayer.UnitySendMessage(WeChatSDK.GetInstance().GetGameObjectName(), "OnWeChatAuthFail", "Failed");
                }else if(baseResp instanceof SendMessageToWX.Resp){
                    UnityPlayer.UnitySendMessage(WeChatSDK.GetInstance().GetGameObjectName(), "OnSendMessageToWX", "Failed");
                }
                break;
        }

        // Runs after every branch, so this invisible hand-off screen never stays open once a reply
        // has been processed.
        finish();
    }
}
