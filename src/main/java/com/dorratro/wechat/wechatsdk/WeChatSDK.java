/*
 * Wraps the WeChat Open SDK as a lazily created singleton that Unity code drives for login and
 * image sharing. The constructor reads the app id from the manifest meta-data and creates and
 * registers one IWXAPI, which WXEntryActivity later reuses to decode WeChat's replies. WeChatAuth
 * and ShareImage first store the Unity game object name (and, for login, the action) in this
 * instance and then send a request. WXEntryActivity reads those stored values when the reply
 * arrives, so a second call made before the first reply overwrites the target of that reply.
 */
package com.dorratro.wechat.wechatsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.alralix.fishbase.GlobalTools;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WeChatSDK {

    private static final String TAG = "WeChatSDK";
    private static WeChatSDK instance;
    private String _gameObjectName = "";
    private String _authAction="";
    private IWXAPI _api;
    private Context _context;
    /**
     * The app id comes from the "WX_APPID" meta-data entry and stays "" if the package lookup
     * fails or the entry is absent. In that case it is only logged, and the API is still created
     * and registered with the empty id.
     */
    private WeChatSDK(){
        _context = GlobalTools.GetInstance().GetApplicationContext();
        String value = "";
        try {
            ApplicationInfo applicationInfo = _context.getPackageManager().getApplicationInfo(_context.getPackageName(), PackageManager.GET_META_DATA);
            if(null != applicationInfo && null != applicationInfo.metaData){
                value = applicationInfo.metaData.getString("WX_APPID", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Log.e(TAG, value);
        if(value.isEmpty() == true){
            Log.e(TAG, "wechat appid is empty");
        }
        _api = WXAPIFactory.createWXAPI(_context,value,true);
        _api.registerApp(value);
    }

    public static WeChatSDK GetInstance(){
        if(instance == null) {
            instance = new WeChatSDK();
        }
        return instance;
    }

    public IWXAPI GetWXAPI(){
        return _api;
    }
    public String GetGameObjectName(){
        return _gameObjectName;
    }

    public String AuthAction(){
        return _authAction;
    }

    public boolean IsWXAppInstalled(){
        return _api.isWXAppInstalled();
    }

    /**
     * When WeChat is not installed, the failure goes straight to OnWeChatAuthFail with
     * "UnInstalled" and no request is sent. Otherwise the result arrives later through
     * WXEntryActivity, which echoes the stored action back with the code.
     */
    public void WeChatAuth(String gameObject,String action){
        _gameObjectName = gameObject;
        _authAction = action;
        if(_api.isWXAppInstalled() == false){
            UnityPlayer.UnitySendMessage(_gameObjectName,"OnWeChatAuthFail","UnInstalled");
            return;
        }

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "qwfish";
        _api.sendReq(req);
    }

    public void ShareImage(String gameObject, int scene, String imgfile){
        _gameObjectName = gameObject;
        Log.e(TAG,"ShareImage Start:" + imgfile);
        // As with login, an uninstalled client is reported at once, here through
        // OnSendMessageToWX.
        if(_api.isWXAppInstalled() == false){
            UnityPlayer.UnitySendMessage(_gameObjectName,"OnSendMessageToWX","UnInstalled");
            return;
        }

        Bitmap _bmp = GetBitmapFromFile(imgfile);
        if(_bmp == null){
            Log.e(TAG,"bitmap null");
            UnityPlayer.UnitySendMessage(_gameObjectName,"OnSendMessageToWX","Failed");
            return;
        }

        WXImageObject imageObject = new WXImageObject(_bmp);
        // The thumbnail is a tenth of each side. For example, a 1080x1920 image gives 108x192,
        // which is then encoded as PNG bytes and recycled.
        Bitmap thumb = Bitmap.createScaledBitmap(_bmp,_bmp.getWidth()/10, _bmp.getHeight()/10, true);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        msg.thumbData = BitmapToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "img" followed by the current millisecond count. The scene value
        // is passed through unchanged as the SDK's target scene.
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = scene;
        _api.sendReq(req);

        Log.e(TAG,"ShareImage End");
    }

    /**
     * Returns null when the file does not exist, when BitmapFactory cannot decode it, or when any
     * exception is thrown. ShareImage treats null as "Failed".
     */
    private Bitmap GetBitmapFromFile(String path){
        Bitmap bmp = null;
        try{
            File file = new File(path);
            if(file.exists()){
                bmp = BitmapFactory.decodeFile(path);
            }else {
                Log.e(TAG,"file not exit");
            }

        }catch(Exception ex){
            ex.printStackTrace();
        }

        return bmp;
    }

    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Encodes the bitmap as PNG, where the quality value 100 is ignored because PNG is lossless.
     * With needRecycle set, the bitmap is recycled right after compression, so the caller must not
     * draw it again. The bytes already written to the stream are unaffected.
     */
    private byte[] BitmapToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
